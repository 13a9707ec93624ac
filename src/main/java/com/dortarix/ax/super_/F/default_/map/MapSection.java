/*
 * Plain holder of a section's type, count, size, offset and raw bytes.
 */
package com.dortarix.ax.super_.F.default_.map;

public final class MapSection {
    public short sectionType;
    public short sectionCount;
    public int sectionSize;
    public int sectionOffset;
    public byte[] sectionData;
}
