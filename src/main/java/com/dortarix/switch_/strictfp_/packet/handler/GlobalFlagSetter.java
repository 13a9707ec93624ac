/*
 * Reads an entity id and a one-byte value from the message. In process it looks the id up in the
 * world's entity map and, when the entity exists and reports isTalkable, passes the byte to
 * refreshMovement on it as a WanderingNpc.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.pokemon.npc.WanderingNpc;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;

import java.nio.ByteBuffer;

public final class GlobalFlagSetter extends InboundMessage {

    private int slot;
    private byte value;

    public GlobalFlagSetter(ByteBuffer payload, GameConnection gameConn) {
        super(payload, gameConn);
    }

    @Override
    protected final void readBody() {
        this.slot = readInt();
        this.value = readByte();
    }

    @Override
    protected final void process() {
        final EntityManager manager = Globals.world;
        final int id = this.slot;
        final byte rotation = this.value;
        final MapEntity entity = manager.entities.get(id);
        // Ids that are not found and entities that are not talkable are ignored without error.
        if ((entity != null) && entity.isTalkable()) {
            ((WanderingNpc) entity).refreshMovement(rotation);
        }
    }
}
