/*
 * Chooses between 16 and 256 colours a palette when palettes are read.
 */
package com.dortarix.ax.super_.F.default_.map;

/**
 * Colour depth of a palette set: 16 colours a palette (4 bits a pixel) or 256 (8 bits a pixel).
 */
public enum TileSet {
    colors16, colors256
}
