/*
 * Builds an optional IdMap from the packet and installs it in the session through setDialog, then
 * notifies onIdMapChanged.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.network.view.short_.boolean_.IdMap;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class PartySetup extends InboundMessage {
    private int id;
    private boolean present;
    private IdMap.Entry[] entries;

    public PartySetup(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        int i = 0;
        // Only a byte of exactly 1 marks the map as present. Otherwise nothing more is read and
        // entries stays null.
        this.present = this.readUnsignedByte() == 1;
        if (this.present) {
            this.id = this.readInt();
            this.entries = new IdMap.Entry[this.readUnsignedByte()];
            while (i < this.entries.length) {
                this.entries[i] = new IdMap.Entry(this.readInt(), this.readAppearance());
                ++i;
            }
        }
    }

    @Override
    protected final void process() {
        IdMap data = null;
        if (this.present) {
            // When no map is present, data stays null and setDialog receives null. onIdMapChanged
            // is called in both cases.
            data = new IdMap(this.id);
            for (IdMap.Entry e : this.entries) {
                data.put(e);
            }
        }
        this.getSession().setDialog(data);
        this.getSession().onIdMapChanged();
    }
}
