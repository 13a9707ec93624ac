package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

/**
 * Flag update.
 * Parses a single byte for the flag index and a byte (0/1) for the flag value,
 * then calls getSession().setFlag().
 */
public final class FlagUpdatePacket extends InboundMessage {
    private byte slot;
    private boolean locked;

    public FlagUpdatePacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        this.slot = this.readByte();
        // Only a byte of exactly 1 means true. A 2, or any other nonzero value, reads as false.
        this.locked = this.readByte() == 1;
    }

    @Override
    protected final void handle() {
        // The slot byte is passed on without any range check.
        this.getSession().setFlag(this.slot, this.locked);
    }
}
