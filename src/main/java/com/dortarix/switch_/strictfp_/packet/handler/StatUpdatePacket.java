package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

/**
 * Parses a single byte (type) and a short (value).
 * Gets the world's EntityManager and calls clearLinkedState() with the value.
 */
public final class StatUpdatePacket extends InboundMessage {
    private short amount;
    private byte kind;

    public StatUpdatePacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        // The kind byte must still be read before the short to keep the stream aligned, even
        // though handle never uses it.
        this.kind = this.readByte();
        this.amount = this.readShort();
    }

    @Override
    protected final void handle() {
        EntityManager world = this.getSession().getWorld();
        // Without an entity manager the update is dropped.
        if (world != null) {
            world.clearLinkedState(this.amount);
        }
    }
}
