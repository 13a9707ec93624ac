/*
 * Reads a kind byte, a short id, an int param, x and y shorts and a flags byte. It then passes
 * them in that order to the session's setBattleEntry.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.handlers.GameMessageHandler;

import java.nio.ByteBuffer;

public final class SpriteCommand extends GameMessageHandler {

    private short id;
    private int param;
    private short x;
    private short y;
    private byte flags;
    private byte kind;
    public SpriteCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }
    @Override
    protected final void readBody() {
        // The wire order matches the setBattleEntry argument order, not the field declaration
        // order.
        kind = readByte();
        id = readShort();
        param = readInt();
        x = readShort();
        y = readShort();
        flags = readByte();
    }

    @Override
    protected final void process() {
        getSession().setBattleEntry(kind, id, param, x, y, flags);
    }
    
}
