/*
 * Reads the whole stream into memory and walks the GIF blocks in order on one running canvas the
 * size of the logical screen. A graphic control extension sets the delay, transparent index and
 * disposal for the next image only. Each image is LZW-decoded by decodeLzw and drawn onto the
 * canvas, with interlacedRow reordering rows when needed. The canvas is then snapshotted into
 * frames and disposed of. getFrame later copies a snapshot into a new Pixmap, so load must have
 * filled frames and delays before any getter is used.
 */
package com.dortarix.client.display.codec;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.super_.texture.ManagedResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decodes a GIF image into full-size RGBA frames: each image is drawn onto the canvas left by the
 * previous one, following its disposal method, with its delay taken from the graphic control
 * extension. load returns 0 on success and 1 when the data is no readable GIF.
 */
public final class GifDecoder extends ManagedResource {
    public long tickStamp;
    private int width, height;
    private final List<int[]> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();

    public int load(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        // The stream is drained until read stops returning bytes. Decoding then works on an
        // in-memory little-endian buffer, the byte order GIF uses for its 16-bit fields.
        for (int n; (n = in.read(chunk)) > 0; ) bytes.write(chunk, 0, n);
        ByteBuffer b = ByteBuffer.wrap(bytes.toByteArray()).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        try {
            byte[] magic = new byte[6];
            b.get(magic);
            // Only the three-letter prefix is checked; the version characters after it are
            // accepted whatever they are.
            if (!new String(magic, "US-ASCII").startsWith("GIF")) return 1;
            width = b.getShort() & 0xFFFF;
            height = b.getShort() & 0xFFFF;
            int packed = b.get() & 0xFF;
            // The background colour index and the pixel aspect ratio are read past and not used.
            b.get();
            b.get();
            // The table holds 2 << n colours for the low three bits n, e.g. 0 gives 2 and 7 gives
            // 256. Without the top flag bit there is no global table.
            int[] global = (packed & 0x80) != 0 ? readColors(b, 2 << (packed & 7)) : null;
            // Every pixel starts at 0, which is fully transparent in RGBA8888.
            int[] canvas = new int[width * height];
            int delay = 0, transparent = -1, disposal = 0;
            while (b.hasRemaining()) {
                int block = b.get() & 0xFF;
                if (block == 0x3B) break;
                if (block == 0x21) {
                    int label = b.get() & 0xFF;
                    if (label == 0xF9) {
                        b.get();
                        int flags = b.get() & 0xFF;
                        // The delay field counts hundredths of a second; multiplying by 10 stores
                        // milliseconds, e.g. 5 becomes 50.
                        delay = (b.getShort() & 0xFFFF) * 10;
                        int index = b.get() & 0xFF;
                        // The index counts as transparent only when the low flag bit is set. -1
                        // never equals an index from 0 to 255, so it turns the check off.
                        transparent = (flags & 1) != 0 ? index : -1;
                        disposal = (flags >> 2) & 7;
                    }
                    // For a control extension this only consumes the zero terminator after the
                    // four fields just read. For any other extension it skips all of the data.
                    skipSubBlocks(b);
                } else if (block == 0x2C) {
                    int x = b.getShort() & 0xFFFF, y = b.getShort() & 0xFFFF;
                    int w = b.getShort() & 0xFFFF, h = b.getShort() & 0xFFFF;
                    int flags = b.get() & 0xFF;
                    // A local colour table replaces the global one for this image only.
                    int[] colors = (flags & 0x80) != 0 ? readColors(b, 2 << (flags & 7)) : global;
                    byte[] pixels = decodeLzw(b, w * h);
                    // Disposal 3 puts the canvas back as it was before this image, so a copy is
                    // taken before drawing.
                    int[] previous = disposal == 3 ? canvas.clone() : null;
                    boolean interlaced = (flags & 0x40) != 0;
                    for (int i = 0; i < w * h; i++) {
                        int row = interlaced ? interlacedRow(i / w, h) : i / w;
                        int px = x + i % w, py = y + row;
                        int index = pixels[i] & 0xFF;
                        // Transparent pixels, pixels off the logical screen and indexes past the
                        // colour table leave the canvas as it is. With no colour table at all,
                        // nothing is drawn.
                        if (index != transparent && px < width && py < height && colors != null && index < colors.length) {
                            canvas[py * width + px] = colors[index];
                        }
                    }
                    // The snapshot is taken before disposal, so the frame shows the image.
                    // Disposal only changes what the next image is drawn on.
                    frames.add(canvas.clone());
                    delays.add(delay);
                    // Disposal 2 clears the image's rectangle, clipped to the screen, back to
                    // transparent. Other values leave the canvas as drawn, apart from the restore
                    // for 3.
                    if (disposal == 2) {
                        for (int row = y; row < Math.min(height, y + h); row++) {
                            Arrays.fill(canvas, row * width + x, row * width + Math.min(width, x + w), 0);
                        }
                    } else if (previous != null) {
                        canvas = previous;
                    }
                    // Control-extension values apply to one image, so they return to their
                    // defaults here.
                    delay = 0;
                    transparent = -1;
                    disposal = 0;
                } else {
                    // Any other block byte means the data is not understood, and 1 is returned
                    // even when frames were already decoded.
                    return 1;
                }
            }
        } catch (RuntimeException e) {
            // Running out of data in the middle of a block throws. If at least one frame was
            // finished, the truncated file still loads and 0 is returned.
            if (frames.isEmpty()) return 1;
        }
        return frames.isEmpty() ? 1 : 0;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /** Delay of frame i in milliseconds. */
    public int getFrameDelay(int i) {
        return delays.get(i);
    }

    public Pixmap getFrame(int i) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        ByteBuffer pixels = pixmap.getPixels();
        // Copies the snapshot one int per pixel in row order, then rewinds so the pixel buffer's
        // position is back at its start.
        for (int rgba : frames.get(i)) pixels.putInt(rgba);
        pixels.rewind();
        return pixmap;
    }

    @Override
    public void release() {
        frames.clear();
    }

    /** Colours as RGBA8888 ints, fully opaque. */
    private static int[] readColors(ByteBuffer b, int count) {
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            // Packs red, green and blue into the top three bytes with alpha 0xFF; e.g. the bytes
            // 0x12, 0x34, 0x56 give 0x123456FF.
            colors[i] = (b.get() & 0xFF) << 24 | (b.get() & 0xFF) << 16 | (b.get() & 0xFF) << 8 | 0xFF;
        }
        return colors;
    }

    private static void skipSubBlocks(ByteBuffer b) {
        // Each sub-block starts with a size byte, and a size of 0 ends the list.
        for (int size; (size = b.get() & 0xFF) != 0; ) b.position(b.position() + size);
    }

    /** Row of the n-th stored row of an interlaced image (passes of every 8th, 8th, 4th, 2nd row). */
    private static int interlacedRow(int n, int h) {
        int[][] passes = {{0, 8}, {4, 8}, {2, 4}, {1, 2}};
        for (int[] pass : passes) {
            // A pass holds the rows from its start row, stepping by its stride, that lie below h.
            // For h = 10 the passes hold 2, 1, 2 and 5 rows, so stored row 3 is the first row of
            // the third pass, image row 2.
            int rows = (h - pass[0] + pass[1] - 1) / pass[1];
            if (n < rows) return pass[0] + n * pass[1];
            n -= rows;
        }
        return n;
    }

    private static byte[] decodeLzw(ByteBuffer b, int count) {
        int minSize = b.get() & 0xFF;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int size; (size = b.get() & 0xFF) != 0; ) {
            byte[] sub = new byte[size];
            b.get(sub);
            data.write(sub, 0, size);
        }
        byte[] in = data.toByteArray();
        byte[] out = new byte[count];
        // E.g. with minSize 2, codes 0 to 3 are colours, 4 clears the table and 5 ends the data.
        // New entries then start at 6, and codes are read as 3 bits at first.
        int clear = 1 << minSize, end = clear + 1;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        int codeSize = minSize + 1, next = end + 1, old = -1, first = 0, bits = 0, value = 0, pos = 0;
        // A root entry is its own single character. Its prefix is never read, because the chain
        // walk stops below clear.
        for (int i = 0; i < clear; i++) suffix[i] = (byte) i;
        for (int at = 0; at < in.length && pos < count; ) {
            // Codes are packed least significant bit first across byte boundaries; value holds the
            // bits not yet consumed.
            while (bits < codeSize && at < in.length) {
                value |= (in[at++] & 0xFF) << bits;
                bits += 8;
            }
            // Fewer bits left than one full code means the data has ended.
            if (bits < codeSize) break;
            int code = value & ((1 << codeSize) - 1);
            value >>>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minSize + 1;
                next = end + 1;
                old = -1;
                continue;
            }
            if (code == end) break;
            // The first code after a clear has no previous string to extend. It is output directly
            // and only becomes the prefix of the next entry.
            if (old < 0) {
                out[pos++] = suffix[code];
                old = code;
                first = code;
                continue;
            }
            int in_ = code, top = 0;
            // A code not yet in the table can only be the one about to be added: the previous
            // string plus that string's first character. So that character is pushed first and the
            // walk starts from old.
            if (code >= next) {
                stack[top++] = (byte) first;
                code = old;
            }
            // Follows prefix links down to a root, pushing characters in reverse order; popping
            // the stack then writes them in order.
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xFF;
            stack[top++] = (byte) first;
            // Once 4096 entries exist, no more are added and the code width stays at 12 bits until
            // a clear code resets it.
            if (next < 4096) {
                prefix[next] = (short) old;
                suffix[next] = (byte) first;
                next++;
                // The width grows once the next free code no longer fits; e.g. from 3 to 4 bits
                // when next reaches 8.
                if (next == 1 << codeSize && codeSize < 12) codeSize++;
            }
            while (top > 0 && pos < count) out[pos++] = stack[--top];
            // old takes the code as read, not the one the special case above replaced it with.
            old = in_;
        }
        // Output is cut off at count. If the data ends early, the remaining pixels stay 0, which
        // is colour index 0.
        return out;
    }
}
