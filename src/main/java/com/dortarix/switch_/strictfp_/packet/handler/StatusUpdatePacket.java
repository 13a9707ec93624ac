/*
 * Decodes an entity id and a short code, then sets the code as the NPC id of that entity in the
 * global world when the entity is a WanderingNpc.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.pokemon.npc.WanderingNpc;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class StatusUpdatePacket extends InboundMessage {

    private int id;
    private short code;

    public StatusUpdatePacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        id = readInt();
        // The body is exactly an int then a short; nothing else is read.
        code = readShort();
    }

    @Override
    protected final void handle() {
        // Globals.world is used without a check, so the world must be set before this packet is
        // handled.
        EntityManager world = Globals.world;
        // Unknown ids, and entities that are not wandering NPCs, are ignored. The cast is guarded
        // by the instanceof check.
        MapEntity entity = world.entities.get(id);
        if (entity instanceof WanderingNpc)
            ((WanderingNpc) entity).setNpcId(code);
    }

}
