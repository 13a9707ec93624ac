/*
 * Sends one final int level as a four-byte body via putInt; 17 is the constant given to the
 * OutboundMessage constructor.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class LevelPacket extends OutboundMessage {
    private final int level;

    public LevelPacket(final int level) {
        super(17);
        this.level = level;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putInt(this.level);
    }
}
