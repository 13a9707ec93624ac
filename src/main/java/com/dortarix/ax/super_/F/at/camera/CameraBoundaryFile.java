/*
 * Decodes a camera boundary record from a buffer that has already been decoded. The buffer holds
 * an int count followed by that many entries, each two points stored as six ints in x1, y1, z1,
 * x2, y2, z2 order.
 */
package com.dortarix.ax.super_.F.at.camera;

import java.nio.ByteBuffer;

/**
 * Camera boundary file.
 *
 * <p>Each file decodes as:</p>
 * <pre>
 *   int      entry count
 *   count × 24 bytes: six ints per entry
 * </pre>
 */
public final class CameraBoundaryFile {

    public final class BoundaryEntry {
        public int x1, y1, z1;
        public int x2, y2, z2;
    }

    public short boundaryId;
    public int entryCount;
    public BoundaryEntry[] entries;

    public CameraBoundaryFile(short id, ByteBuffer decoded) {
        this.boundaryId = id;
        this.entryCount = decoded.getInt();
        this.entries = new BoundaryEntry[entryCount];
        for (int i = 0; i < entryCount; i++) {
            BoundaryEntry e = new BoundaryEntry();
            e.x1 = decoded.getInt();
            e.y1 = decoded.getInt();
            e.z1 = decoded.getInt();
            e.x2 = decoded.getInt();
            e.y2 = decoded.getInt();
            e.z2 = decoded.getInt();
            entries[i] = e;
        }

        // Leftover bytes after the last entry are only reported on standard output. The object is
        // still built from the entries read.
        if (decoded.hasRemaining()) {
            System.out.println("more bytes found camera boundary file @" + id);
        }
    }
}
