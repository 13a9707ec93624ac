/*
 * Two-pass record: read() takes a fixed header of four shorts, then readOffsetData() reads
 * pointCount points of four bytes each, so read() must run first.
 */
package com.dortarix.ax.super_.F.default_.block.module;

import com.dortarix.app.data.format.files.records.Record;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class Envelope extends Record {
    public short rawSustain;
    public short pointCount;
    public float sustain;
    public short loopStart;
    public short offset2;
    public List<Point> points = new ArrayList<>();

    @Override
    public final void readOffsetData(ByteBuffer data) {
        for (var i = 0; i < pointCount; i++) {
            var p = new Point();
            p.tick = data.getShort();
            p.value = data.get();
            p.flags = data.get();
            points.add(p);
        }
    }

    @Override
    public final void read(ByteBuffer data) {
        pointCount = data.getShort();
        loopStart = data.getShort();
        rawSustain = data.getShort();
        // Fixed point with 4096 as 1.0, e.g. a raw 2048 gives 0.5.
        sustain = (float) rawSustain / 4096f;
        offset2 = data.getShort();
        // Masking turns the signed short unsigned, e.g. -1 becomes 65535.
        offset = offset2 & 0xFFFF;
    }

    public static final class Point {
        public short tick;
        public byte value;
        public byte flags;
    }
}
