/*
 * Plain holder of a tile's id, position, layer index, flags, attributes, tile set and two raw byte
 * arrays.
 */
package com.dortarix.ax.super_.F.default_.map;

public final class TileData {
    public short tileId;
    public int tileX;
    public int tileY;
    public int layerIndex;
    public byte[] tileData;
    public short flags;
    public int extraValue;
    public byte[] extraData;
    public TileSet tileSet;
    public int attributes;
}
