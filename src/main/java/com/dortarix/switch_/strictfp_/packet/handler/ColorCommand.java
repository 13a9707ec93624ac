/*
 * Reads an entity index and a color code, then recolors that entity in the session's world and
 * updates the shared entity cache to match.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.common.battle.EntityColor;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ColorCommand extends InboundMessage {
    private EntityColor color;
    private int index;
    public ColorCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }
    @Override
    protected final void readBody() {
        index = readInt();
        color = EntityColor.fromCode(readByte());
    }

    @Override
    protected final void process() {
        // Nothing happens when there is no session, no world or no entity at the index. A color
        // for an unknown entity is dropped and never reaches the cache.
        if (getSession() != null && getSession().getWorld() != null) {
            EntityManager manager = getSession().getWorld();
            MapEntity entity = manager.getEntity(index);
            if (entity != null) {
                entity.setColor(color);
                // The cache is updated right after the entity itself, so both hold the same color
                // for this index.
                Globals.entityCache.update(index, color);
            }
        }
    }
}
