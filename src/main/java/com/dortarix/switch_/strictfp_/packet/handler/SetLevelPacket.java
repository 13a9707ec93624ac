/*
 * Reads one short from the message and, when handled, writes it straight into the session's
 * windowScale field.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

/**
 * Parses a single short and stores it in the session's windowScale.
 */
public final class SetLevelPacket extends InboundMessage {
    private short level;

    public SetLevelPacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        // The short is signed, so values range from -32768 to 32767 and are stored unchanged.
        this.level = this.readShort();
    }

    @Override
    protected final void handle() {
        this.getSession().windowScale = this.level;
    }
}
