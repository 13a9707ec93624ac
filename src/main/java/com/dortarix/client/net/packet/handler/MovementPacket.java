/*
 * Decodes a list of movement steps for one entity and queues them. Steps for id -1, the local
 * player, go to the ScrollState singleton. Steps for any other id go to the matching world
 * entity's behaviour, and steps for an unknown id are dropped.
 */
package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.movement.ScrollState;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.try_.layout.MovementType;

import java.nio.ByteBuffer;

public final class MovementPacket extends InboundMessage {

    private MovementType[] movements;
    private int entityId;

    public MovementPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // i: entity id (-1 = local player)
        // b: extended opcodes (1 = yes)
        // b: number of movement steps
        // b[]: movement steps
        entityId = readInt();
        // The extended byte changes how every opcode below is decoded, so it must be read before
        // the steps. The step count is an unsigned byte, so one message holds up to 255 steps.
        boolean extended = readUnsignedByte() == 1;
        movements = new MovementType[readUnsignedByte()];
        for (int i = 0; i < movements.length; ++i) {
            movements[i] = MovementType.fromOpcode(readByte(), extended);
        }
    }

    @Override
    protected final void process() {
        if (entityId == -1) {
            ScrollState.getInstance().enqueue(movements);
        } else {
            MapEntity entity = getSession().getWorld().getEntity(entityId);
            if (entity != null) {
                entity.behavior.queueActions(movements);
            }
        }
    }
}
