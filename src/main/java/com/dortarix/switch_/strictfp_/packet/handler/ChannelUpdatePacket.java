/*
 * Reads an entity id, a short index and a byte value, then passes the index and value to
 * setSlotAndColor. It uses the world's primary entity when the id matches primaryId, or otherwise
 * the entity stored under that id in the world's entity map.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

/**
 * Slot update for an entity.
 * Routes the update to either the primary entity or a matching remote entity.
 */
public final class ChannelUpdatePacket extends InboundMessage {
    private short index;
    private int constant;
    private byte value;

    public ChannelUpdatePacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        // Wire order is int, short, byte, and the int holds the entity id.
        this.constant = this.readInt();
        this.index = this.readShort();
        this.value = this.readByte();
    }

    @Override
    protected final void handle() {
        EntityManager world = this.getSession().getWorld();
        int entityId = this.constant;
        short _index = this.index;
        byte _value = this.value;
        if (world.primaryId == entityId) {
            world.primaryEntity.setSlotAndColor(_index, _value);
        } else {
            MapEntity entity = world.entities.get(entityId);
            // Unknown ids are ignored, and only entities reporting isSolid() are cast to Avatar.
            if (entity != null && entity.isSolid()) {
                ((Avatar) entity).setSlotAndColor(_index, _value);
            }
        }
    }
}
