package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.network.view.short_.boolean_.IdMap;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

/**
 * Parses an int key and a long value into an entry.
 * If a view is active, calls getSession().putDialogEntry(entry), then getSession().refreshChats().
 */
public final class AddEntryPacket extends InboundMessage {
    private IdMap.Entry entry;

    public AddEntryPacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        // Java evaluates arguments left to right, so the id is read before the envelope, matching
        // the wire order.
        this.entry = new IdMap.Entry(this.readInt(), this.readAppearance());
    }

    @Override
    protected final void handle() {
        // Without an active view the entry is discarded, not queued. refreshChats runs only after
        // addEntry.
        if (this.getSession().getDialog() != null) {
            this.getSession().putDialogEntry(this.entry);
            this.getSession().refreshChats();
        }
    }
}
