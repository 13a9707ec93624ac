/*
 * Reads one 12-byte connection record in this order: an int whose low byte becomes the direction
 * code, an int offset, the bank and map index bytes, and a short window.
 */
package com.dortarix.ax.super_.map;

import com.dortarix.ax.battle.Direction;

import java.nio.ByteBuffer;

public final class MapConnection {

    public byte mapIndex;
    public int offset;
    public Direction direction;
    public short window;
    public byte bank;

    public MapConnection(final ByteBuffer data) {
        this.direction = Direction.fromCode((byte) data.getInt());
        this.offset = data.getInt();
        this.bank = data.get();
        this.mapIndex = data.get();
        this.window = data.getShort();
    }
}
