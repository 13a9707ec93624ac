/*
 * Body is a single four-byte int score written with putInt; the constructor passes 82 to
 * OutboundMessage and nothing else is written.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class ScorePacket extends OutboundMessage {
    private int score;

    public ScorePacket(final int score) {
        super(82);
        this.score = score;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putInt(this.score);
    }
}
