/*
 * Loads a tile map whose 16-bit entries select tiles from a ChunkReader's tile data, then
 * assembles those tiles, flipped as each entry says, into one byte array held in the inherited
 * TextureBase fields. load() must run before buildPixmap(). buildPixmap copies pitch, tile size,
 * orientation and bit depth from the ChunkReader, records one palette index per pixel, and
 * finishes through toPixmap.
 */
package com.dortarix.ax.super_.codec.case_;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.client.assets.format.data.Header;
import com.dortarix.ax.super_.format.default_.Section;
import com.dortarix.ax.super_.F.default_.map.Orientation;

import gnu.trove.list.array.TByteArrayList;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class TileSheet extends TextureBase {
    public Header reader;
    private Section source;

    private int version;
    private int flags;
    private int dataSize;
    private short[] tileIndices;

    public TileSheet(Section file) {
        this.source = file;
    }

    @Override
    public final void load() {
        final ByteBuffer buffer = source.openBuffer(false);
        reader = new Header(buffer);
        int signature = buffer.getInt();
        // A wrong signature throws with the value read, before any later field is set.
        if (signature != 0x5343524E) {
            throw new RuntimeException(String.valueOf(signature));
        }
        version = buffer.getInt();
        width = buffer.getShort();
        height = buffer.getShort();
        flags = buffer.getInt();
        dataSize = buffer.getInt();
        // dataSize counts bytes at 2 per entry, so an odd size drops the last byte.
        tileIndices = new short[(dataSize / 2)];
        for (int i = 0; i < tileIndices.length; ++i) {
            tileIndices[i] = buffer.getShort();
        }
    }

    //support 4-bit tiles for our purpose.
    //flip around the nibbles of 4 bit frames.
    private static byte transposeNibbles(byte b, int bpp) {
        // At 4 bits per pixel each byte holds two pixels, so mirroring a row also needs its halves
        // swapped: 0x3A becomes 0xA3. At 8 bits a byte is one pixel and is returned as is.
        byte result = 0;
        if (bpp == 4) {
            result = (byte) (((b & 0x0F) << 4) | ((b & 0xF0) >> 4));
        } else if (bpp == 8) {
            return b;
        }
        return result;
    }

    public final Pixmap buildPixmap(FrameReader frameReader, ChunkReader chunkReader) {

        // Changes the passed ChunkReader itself, so it stays Horizontal after this call.
        if (chunkReader.orientation == Orientation.Lineal) {
            chunkReader.orientation = Orientation.Horizontal;
        }
        pitch = chunkReader.pitch;
        tileSize = chunkReader.tileSize;
        orientation = chunkReader.orientation;
        bitsPerPixel = chunkReader.bitsPerPixel;

        int tilePixels = tileSize * tileSize;
        // E.g. 8x8 tiles at 4 bits per pixel take 64 * 4 / 8 = 32 bytes, so tile 5 starts at byte
        // 160 of the chunk data.
        int tileBytes = tilePixels * bitsPerPixel / 8;
        TByteArrayList output = new TByteArrayList(tileIndices.length * tilePixels);

        paletteIndices = new byte[tileIndices.length * tilePixels];

        for (int t = 0; t < tileIndices.length; ++t) {
            short tileIndex = tileIndices[t];

            // Entry layout: bits 0-9 give the tile number, bit 10 the horizontal flip, bit 11 the
            // vertical flip and bits 12-15 the palette, so 0x2C05 is tile 5 with both flips and
            // palette 2. The 0x0F mask also clears sign extension when bit 15 is set.
            short index = (short) (tileIndex & 0x3FF); //first 10
            byte flipVertical = (byte) ((tileIndex >> 11) & 1);
            byte paletteIndex = (byte) ((tileIndex >> 12) & 0x0F);
            byte flipHorizontal = (byte) ((tileIndex >> 10) & 1);
            boolean fh = (flipHorizontal) == 0 ? false : true;
            boolean fv = (flipVertical) == 0 ? false : true;

            //set per-tile as the index is stored here.
            for (int p = 0; p < tilePixels; p++) {
                //4-bit
                paletteIndices[(t * tilePixels) + p] = paletteIndex;
            }

            // Unflipped tiles are appended straight from the chunk data without an intermediate
            // copy.
            if (!fh && !fv) {
                //dont need to do other ops.
                output.add(chunkReader.data, index * tileBytes, tileBytes);
                continue;
            }

            byte[] tile = Arrays.copyOfRange(chunkReader.data, index * tileBytes, (index * tileBytes) + tileBytes);

            if (fh) {
                int bpp = bitsPerPixel;
                byte[] flipped = new byte[tile.length];
                // Reversing the byte order within each row and swapping nibbles mirrors the pixels
                // left to right.
                int lineWidth = tileSize * bpp / 8;
                //mirror each row and swap the nibbles
                for (int h = 0; h < (tileSize); h++) {
                    for (int w = 0; w < (lineWidth / 2); w++) {
                        flipped[(h * lineWidth) + w] = transposeNibbles(tile[(h * lineWidth) + lineWidth - 1 - w], bpp);
                        flipped[(h * lineWidth) + lineWidth - 1 - w] = transposeNibbles(tile[(h * lineWidth) + w], bpp);
                    }
                }
                tile = flipped;
            }

            if (fv) {
                int bpp = bitsPerPixel;
                byte[] flipped = new byte[tile.length];
                int lineWidth = tileSize * bpp / 8;
                // Swaps rows h and tileSize-1-h, working from both ends toward the middle.
                for (int h = 0; h < (tileSize / 2); h++) {
                    for (int w = 0; w < (lineWidth); w++) {
                        flipped[(h * lineWidth) + w] = tile[((tileSize - 1 - h) * lineWidth) + w]; //bot row
                        flipped[((tileSize - 1 - h) * lineWidth) + w] = tile[(h * lineWidth) + w];
                    }
                }
                tile = flipped;
            }

            //copy.
            output.add(tile, 0, tile.length);
        }

        // Publishes the assembled tile bytes to the inherited fields before toPixmap converts
        // them.
        data = output.toArray();
        loaded = true;

        return toPixmap(frameReader);
    }
}
