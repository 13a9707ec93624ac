/*
 * Parses three bytes identifying a map object plus a block id. When that object is a MapChunk, it
 * reloads the chunk's cells from the registry block with that id. Only object types 0 and 1 are
 * handled, because the type also indexes the registry's layers array.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.super_.map.MapBlock;
import com.dortarix.ax.super_.map.MapRegistry;
import com.dortarix.switch_.map.MapChunk;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class TileFlagUpdatePacket extends InboundMessage {
    private byte tileType;
    private byte tileLayer;
    private byte tileSubtype;
    private short tileX;

    public TileFlagUpdatePacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        tileType = readByte();
        tileLayer = readByte();
        tileSubtype = readByte();
        tileX = readShort();
    }

    @Override
    protected final void process() {
        MapObject object = Globals.world.getObject(tileType, tileLayer, tileSubtype);
        if (object != null && object instanceof MapChunk) {
            if (tileType == 0 || tileType == 1) {
                MapRegistry map = MapRegistry.getInstance();
                // tileX serves as the block id key; an unknown id leaves the chunk unchanged.
                MapBlock block = map.layers[tileType].blocksById.get(tileX);
                if (block != null) {
                    MapChunk chunk = (MapChunk) object;
                    chunk.loadCells(block.tiles);
                }
            }
        }
    }
}
