/*
 * Reads a kind byte and an int, then passes both to the session's setBattleCount.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class IndexedByteCommand extends InboundMessage {
    private byte kind;
    private int index;

    public IndexedByteCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }

    @Override
    protected final void readBody() {
        // The wire order is kind, then index. Swapping these reads would misparse the rest of the
        // payload.
        kind = readByte();
        index = readInt();
    }

    @Override
    protected final void process() {
        getSession().setBattleCount(kind, index);
    }
}
