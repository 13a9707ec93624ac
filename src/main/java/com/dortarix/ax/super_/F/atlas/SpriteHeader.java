/*
 * Holds sprite header fields, either filled with fixed defaults or read in order from a
 * ByteBuffer, together with tile textures attached through setTiles. The buffer constructor reads
 * fields sequentially in the buffer's byte order, so the field layout and the read order must stay
 * in step.
 */
package com.dortarix.ax.super_.F.atlas;

import com.dortarix.ax.super_.texture.LazyTexture;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class SpriteHeader {
    /**
     * Shared instance built by the private constructor; only tileCount and headerSize are set,
     * every other field stays zero, and tiles is empty.
     */
    public static final SpriteHeader DEFAULT = new SpriteHeader((byte)0);
    private static final LazyTexture[] EMPTY_TILES = new LazyTexture[0];
    public static int[] STRIP_INDEX_ORDER = {0, 1, 0, 2};
    public static int[] LINE_INDEX_ORDER = {0, 2};
    public static int[] TRIANGLE_INDEX_ORDER = {0, 1, 3, 2, 3, 1};
    public LazyTexture[] tiles = EMPTY_TILES;
    public short flags;
    public byte format;
    public byte flagsHigh;
    public byte channels;
    public byte reserved0;
    public byte reserved1;
    public byte reserved2;
    public byte reserved3;
    public byte tileCount;
    public byte reserved4;
    public byte versionMajor;
    public byte versionMinor;
    public byte reserved5;
    public byte padding;
    public byte extra;
    public short headerSize;

    public SpriteHeader() {
        this.flags = 8202;
        this.headerSize = 78;
        this.versionMajor = 1;
        this.versionMinor = 1;
        this.format = 2;
        this.tileCount = 8;
        this.padding = 16;
        this.extra = 0;
        this.channels = 2;
    }

    private SpriteHeader(byte marker) {
        this.tileCount = 8;
        this.headerSize = 196;
    }

    /**
     * Consumes 28 bytes: two shorts and fourteen single bytes, then skips 10. If fewer bytes
     * remain, the reads throw BufferUnderflowException.
     */
    public SpriteHeader(ByteBuffer buffer) {
        this.flags = buffer.getShort();
        this.format = buffer.get();
        this.flagsHigh = buffer.get();
        this.channels = buffer.get();
        this.reserved0 = buffer.get();
        this.reserved1 = buffer.get();
        this.reserved2 = buffer.get();
        this.reserved3 = buffer.get();
        this.tileCount = buffer.get();
        this.reserved4 = buffer.get();
        this.versionMajor = buffer.get();
        this.versionMinor = buffer.get();
        this.reserved5 = buffer.get();
        this.padding = buffer.get();
        this.extra = buffer.get();
        this.headerSize = buffer.getShort();
        ((Buffer) buffer).position(buffer.position() + 10);
        if (this.format == 2 && this.headerSize == 2) {
            this.extra = -16;
        }

    }

    /**
     * A null argument maps to the shared empty array, so tiles is never null.
     */
    public final void setTiles(LazyTexture[] textures) {
        if (textures == null) {
            this.tiles = EMPTY_TILES;
        } else {
            this.tiles = textures;
        }

    }
}
