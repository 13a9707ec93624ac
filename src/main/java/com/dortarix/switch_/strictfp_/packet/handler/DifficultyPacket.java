package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;

import java.nio.ByteBuffer;

/**
 * Parses a single byte and stores it in the world's ambientState.
 */
public final class DifficultyPacket extends InboundMessage {
    private byte difficulty;

    public DifficultyPacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        // The byte is stored as sent, with no range check, so negative values pass through.
        this.difficulty = this.readByte();
    }

    @Override
    protected final void handle() {
        // This writes to the global world, not to the session returned by getSession().
        Globals.world.ambientState = this.difficulty;
    }
}
