/*
 * Reads a count byte and that many watch entries, each an int, a string and a flag byte, then
 * passes the whole packet to the session's showWatchList.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.client.game.support.WatchEntry;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class EntryListPacket extends InboundMessage {
    public WatchEntry[] entries;

    public EntryListPacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        int cnt = this.readUnsignedByte();
        this.entries = new WatchEntry[cnt];
        for (int i = 0; i < cnt; ++i) {
            // Arguments are evaluated left to right, which keeps the reads in wire order. Only a
            // flag byte of exactly 1 gives true.
            this.entries[i] = new WatchEntry(this.readInt(), this.readString(), this.readUnsignedByte() == 1);
        }
    }

    @Override
    protected final void process() {
        this.getSession().showWatchList(this);
    }
}
