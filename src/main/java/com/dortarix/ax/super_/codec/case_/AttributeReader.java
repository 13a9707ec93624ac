/*
 * Parses a multi-cell file from a section into a list of layers, each holding its animation parts.
 * load must run before layers is read; it decompresses the section, skips the file header, then
 * follows offsets that count from 8 bytes past the start of the bank.
 */
package com.dortarix.ax.super_.codec.case_;

import com.dortarix.ax.super_.format.default_.Section;
import com.dortarix.client.assets.format.data.Header;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Reads a multi-cell file: after the file header, a bank with the layer count and the positions
 * of the layer table and the part data. Each layer (8 bytes) names its part count and where its
 * parts start; each part (8 bytes) is an animation sequence index, an x and y offset and flags.
 */
public final class AttributeReader {
    private final Section section;
    /** Kept as given by the caller; it does not change how the file is read. */
    public final byte kind;
    public final BankHeader header = new BankHeader();
    public Layer[] layers;

    public AttributeReader(Section section) {
        this(section, (byte) 0);
    }

    public AttributeReader(Section section, byte kind) {
        this.section = section;
        this.kind = kind;
    }

    public final void load() {
        ByteBuffer buffer = section.openBuffer(true);
        new Header(buffer);
        int block = buffer.position();
        // Two 4-byte words before the layer count are skipped.
        buffer.getInt();
        buffer.getInt();
        header.layerCount = buffer.getShort() & 0xFFFF;
        buffer.getShort();
        // e.g. a bank at 16 with a stored table offset of 4 puts the table at 28.
        int table = block + 8 + buffer.getInt();
        int parts = block + 8 + buffer.getInt();
        layers = new Layer[header.layerCount];
        for (int i = 0; i < layers.length; i++) {
            ((Buffer) buffer).position(table + i * 8);
            Layer layer = layers[i] = new Layer();
            // Read unsigned, so a count up to 65535 is never negative.
            layer.partCount = buffer.getShort() & 0xFFFF;
            buffer.getShort();
            ((Buffer) buffer).position(parts + buffer.getInt());
            layer.parts = new Part[layer.partCount];
            for (int j = 0; j < layer.partCount; j++) {
                Part part = layer.parts[j] = new Part();
                part.sequenceIndex = buffer.getShort();
                part.offsetX = buffer.getShort();
                part.offsetY = buffer.getShort();
                part.flags = buffer.getShort();
            }
        }
    }

    public static final class BankHeader {
        public int layerCount;
    }

    public static final class Layer {
        public int partCount;
        public Part[] parts;
    }

    public static final class Part {
        public short sequenceIndex;
        public short offsetX;
        public short offsetY;
        public short flags;
    }
}
