/*
 * Reads three bytes naming a world map object plus a block type, and sets that type as the
 * object's state info when both are present.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.BlockType;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

/**
 * Assigns a slot constant to a map object identified by (byte, byte, byte).
 */
public final class SlotAssignPacket extends InboundMessage {
    private byte layerA;
    private BlockType slotConst;
    private byte layerB;
    private byte layerC;

    public SlotAssignPacket(ByteBuffer data, GameConnection conn) {
        super(data, conn);
    }

    @Override
    protected final void readBody() {
        layerA = readByte();
        layerB = readByte();
        layerC = readByte();
        // The wire order is layerA, layerB, layerC and then the type, which differs from the field
        // declaration order.
        slotConst = BlockType.fromId(readByte());
    }

    @Override
    protected final void process() {
        MapObject object = Globals.world.getObject(layerA, layerB, layerC);
        // A null type, like a missing object, leaves everything untouched.
        if (object != null && slotConst != null) {
            object.setStateInfo(slotConst);
        }
    }
}
