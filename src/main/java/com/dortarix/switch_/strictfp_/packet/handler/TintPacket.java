/*
 * Parses an entity id and a direction mode and resolves mode -1 to the direction towards the
 * primary entity. It then queues a SetStateAction with that direction on the entity's movement
 * controller. Missing entities, and modes outside 0 to 3 after resolution, are dropped.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.switch_.movement.MovementController;
import com.dortarix.client.movement.action.SetStateAction;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

/**
 * A mode of -1 turns the entity towards the primary entity.
 */
public final class TintPacket extends InboundMessage {
    private byte tintMode;
    private int slotId;

    public TintPacket(ByteBuffer data, GameConnection conn) {
        super(data, conn);
    }

    @Override
    protected final void readBody() {
        slotId = readInt();
        tintMode = readByte();
    }

    @Override
    protected final void process() {
        MapEntity entity = getSession().getWorld().getEntity(slotId);
        if (entity == null) return;

        if (tintMode == -1) {
            MapEntity local = getSession().getWorld().primaryEntity;
            // Without a primary entity there is nothing to face, so the packet is ignored.
            if (local == null) return;
            tintMode = BufferUtils2.directionTowards(entity.position.localX, entity.position.localY,
                    local.position.localX, local.position.localY);
        }

        // Catches both a raw mode outside 0 to 3 and a directionTowards result outside that range.
        if (tintMode < 0 || tintMode > 3) return;

        MovementController behavior = entity.behavior;
        byte d = tintMode;
        // The add happens under the queue's own monitor, so other code that synchronizes on the
        // same queue sees each addition as a whole.
        synchronized (behavior.pendingQueue) {
            behavior.pendingQueue.add(new SetStateAction(d));
        }
    }
}
