/*
 * Points the inherited texture fields at tile data owned elsewhere. setup takes the bytes, size,
 * depth and orientation and marks the texture as loaded. setOffset picks where in those bytes this
 * tile starts, and load has nothing left to do.
 */
package com.dortarix.client.data.format.codec.tiles;

import com.dortarix.ax.super_.F.default_.map.Orientation;
import com.dortarix.ax.super_.codec.case_.TextureBase;

/**
 * A width-by-height view on tile data that belongs to another texture, starting at a byte offset.
 */
public final class TileBuffer extends TextureBase {

    public void setup(byte[] data, int width, int height, int bitsPerPixel, Orientation orientation) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.bitsPerPixel = bitsPerPixel;
        this.orientation = orientation;
        this.paletteIndices = new byte[width * height];
        this.loaded = true;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void load() {
    }
}
