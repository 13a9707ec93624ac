/*
 * Parses an animation file from a Section into sequences of timed frames, where each frame points
 * at a glyph record whose fields depend on its sequence's animType, and then draws them. read()
 * must run first: it fills header, and getTotalDuration, findFrameIndex and drawFrame all index
 * into it. drawFrame picks the frame shown at a given time and turns it into a layer and an offset
 * through applyFrame. For each part of that layer, it asks a second reader's findFrameIndex and
 * applyFrame for the part's own frame, then hands the layer, offset and 2x2 fixed-point matrix to
 * the palette loader.
 */
package com.dortarix.ax.super_.codec.case_;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.dortarix.client.assets.format.data.Header;
import com.dortarix.ax.super_.format.default_.Section;
import com.dortarix.ax.bt.state.Counter;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class FrameSetReader {

    /**
     * Consulted only while read() parses animType 1 glyphs: when false, both stored scales are
     * replaced by 4096, which applyFrame treats as a factor of one. Frames already read keep their
     * values if it changes later, and being static it affects every reader.
     */
    public static boolean useDefaultScale = true;

    /**
     * Filled by read(); until then sequenceCount is 0, so the range checks in the lookup and draw
     * methods reject every index.
     */
    public FileHeader header = new FileHeader();

    public Header reader;
    /** Scratch values of the last frame resolved for a preview: its cell, offset and bounds. */
    public final Counter frameState = new Counter();
    public final Vector2 anchor = new Vector2(), boundsSize = new Vector2(), boundsOrigin = new Vector2();

    /**
     * Fields in the order read() takes them from the buffer: 4 signature bytes, then 4+2+2+4+4+4+8
     * bytes, 32 in all; sequences is built afterwards rather than read in place.
     */
    public static final class FileHeader {
        public byte[] signature;
        public int fileSize;
        public Sequence[] sequences;
        /**
         * Read as a signed short; a negative value makes the sequence array allocation in read()
         * throw NegativeArraySizeException.
         */
        public short sequenceCount;
        public short flagsShort;
        public int headerFlags;
        public int frameTableOffset;
        public int glyphTableOffset;
        public long extraData;
    }


    /**
     * One 16-byte record: frameCount takes 4 bytes, the four shorts 8 and framesOffset 4;
     * framesOffset is a byte offset added to the frame table base, not a frame index.
     */
    public static final class Sequence {
        public int frameCount;
        public short animType; // 0=simple, 1=rotate/scale, 2=static with offset
        public short speed;
        public short loopFlags;
        public short repeat;
        public int framesOffset;
        public Frame[] frames;
    }

    /**
     * One 8-byte record in the frame table; glyphOffset is relative to the glyph table base.
     */
    public static final class Frame {
        public int glyphOffset;
        public short duration;
        public short flags;
        /**
         * Created with every frame, so applyFrame never meets a null glyph; read() fills only the
         * fields of the sequence's animType and leaves the rest at 0.
         */
        public Glyph glyph = new Glyph();
    }

    public static final class Glyph {
        public short layer;
        // animType 0 (simple)
        public short extra;
        // animType 1 (rotate/scale)
        public short angle;
        /**
         * Divisor for the matrix entries in 4.12 fixed point, so 4096 is a scale of one and 8192
         * halves the entries; read as a full int, unlike the short fields.
         */
        public int scaleX;
        public int scaleY;
        public short offsetX, offsetY;
        // animType 2 (static)
        public short mirror;
    }



    /**
     * Writes the frame's layer into outLayer and a 2x2 matrix into outMatrix in 8.8 fixed point,
     * where 256 is 1.0 and 256,0,0,256 is identity. outMatrix may be null, but outLayer may not,
     * and outOffset may not for animType 1 or 2; only those types write outOffset, so a fresh
     * Vector2 stays (0,0) otherwise. Returns false only for an out-of-range frame index; an
     * unknown animType still returns true with layer 0.
     */
    public static boolean applyFrame(Sequence seq, int frameIndex, Counter outLayer,
                                     short[] outMatrix, Vector2 outOffset) {
        if (frameIndex < 0 || frameIndex >= seq.frameCount) {
            return false;
        }

        Frame frame = seq.frames[frameIndex];
        Glyph glyph = frame.glyph;

        switch (seq.animType) {
            case 0: // simple
                outLayer.value = glyph.layer;
                if (outMatrix != null) {
                    outMatrix[0] = 256;
                    outMatrix[1] = 0;
                    outMatrix[2] = 0;
                    outMatrix[3] = 256;
                }
                break;

            case 1: { // rotate/scale
                outLayer.value = glyph.layer;

                // compute rotation matrix
                int angle = glyph.angle;
                // angle is a signed short, so stored values from 32768 up arrive negative; sin and
                // cos are periodic, so -16384 gives the same result as 49152, three quarters of a
                // turn.
                int sinVal = sinTable(angle);
                int cosVal = cosTable(angle);

                // Example: angle 16384 is a quarter turn, giving sin 4096 and cos 0, so with both
                // scales at 4096 the entries become 0, 256, -256, 0. With cos or sin at 4096, a
                // scale of 32 or less gives more than 32767 and the short cast wraps, e.g. 32768
                // becomes -32768; a scale of 0 throws ArithmeticException.
                if (outMatrix != null) {
                    // apply scale: (cos * 256) / scaleX, etc.
                    outMatrix[0] = (short) (cosVal * 256 / glyph.scaleX);
                    outMatrix[1] = (short) (sinVal * 256 / glyph.scaleX);
                    outMatrix[2] = (short) (-sinVal * 256 / glyph.scaleY);
                    outMatrix[3] = (short) (cosVal * 256 / glyph.scaleY);
                }

                outOffset.x = glyph.offsetX;
                outOffset.y = glyph.offsetY;
                break;
            }

            case 2: // static with offset
                outLayer.value = glyph.layer;

                if (outMatrix != null) {
                    outMatrix[0] = 256;
                    outMatrix[1] = 0;
                    outMatrix[2] = 0;
                    outMatrix[3] = 256;
                }

                outOffset.x = glyph.offsetX;
                outOffset.y = glyph.offsetY;
                break;

            default:
                // Unknown animation type
                outLayer.value = 0;
                break;
        }

        return true;
    }

    // sine in 4.12 fixed point
    private static int sinTable(int angle) {
        // angle is 0-65535 representing 0 to 2*PI
        double radians = 2.0 * Math.PI * angle / 65536.0;
        // Scaled by 4096 and truncated toward zero, so results lie in -4096..4096; e.g. angle
        // 8192, an eighth turn, gives 0.7071 * 4096 = 2896.
        return (int) (Math.sin(radians) * 4096);
    }

    /**
     * Same 65536-steps-per-turn mapping as sinTable, returning cosine times 4096; angle 0 gives
     * 4096.
     */
    private static int cosTable(int angle) {
        double radians = 2.0 * Math.PI * angle / 65536.0;
        return (int) (Math.cos(radians) * 4096);
    }

    // sum of the frame durations of a sequence, -1 if the index is out of range
    public final int getTotalDuration(int sequenceIndex) {
        if (sequenceIndex < 0 || sequenceIndex >= header.sequenceCount) {
            return -1;
        }

        Sequence seq = header.sequences[sequenceIndex];
        Frame[] frames = seq.frames;
        // The int accumulator cannot wrap for fewer than 65536 frames of up to 32767 each; an
        // empty sequence gives 0, and negative durations reduce the total.
        int total = 0;

        for (int i = 0; i < seq.frameCount; i++) {
            total += frames[i].duration;
        }

        return total;
    }

    // lookup frame index for a given time
    public final int findFrameIndex(short sequenceIndex, int time) {
        // Returns -1 only for a bad sequence index; an empty sequence returns 0, which applyFrame
        // then rejects as out of range.
        if (sequenceIndex < 0 || sequenceIndex >= header.sequenceCount) {
            return -1;
        }

        Sequence seq = header.sequences[sequenceIndex];
        Frame[] frames = seq.frames;
        int remaining = time;
        short total = 0;

        // First pass covers times within one run through the frames; a negative time is below any
        // non-negative first duration and returns 0.
        for (int i = 0; i < seq.frameCount; i++) {
            Frame frame = frames[i];
            if (remaining < frame.duration) {
                return i;
            }
            remaining -= frame.duration;
            total += frame.duration;
        }

        // if total is 0, return 0
        if (total == 0) return 0;

        // wrap the time left after one full pass by the total duration
        remaining = remaining % total;

        // Second pass looks up the wrapped time, so playback loops: durations 4 and 6 with time 23
        // leave 13 after the first pass, 13 % 10 = 3, and 3 < 4 picks frame 0.
        for (int i = 0; i < seq.frameCount; i++) {
            Frame frame = frames[i];
            if (remaining < frame.duration) {
                return i;
            }
            remaining -= frame.duration;
        }


        // With positive durations this is not reached, because the wrapped time then lies in
        // 0..total-1; otherwise frame 0 is the fallback.
        return 0;
    }

    public Vector2 origin = new Vector2();
    public Counter cursor = new Counter();
    public Vector2 offset = new Vector2();
    public Vector2 scale = new Vector2();

    /**
     * Section parsed by read(); compressed is passed straight to its openBuffer.
     */
    private Section source;
    boolean compressed;

    /**
     * Same as passing compressed = false.
     */
    public FrameSetReader(Section file) {
        this(file, false);
    }
    public FrameSetReader(Section file, boolean compressed) {
        this.source = file;
        this.compressed = compressed;
    }

    // draws every part of the layer shown at the given time; false if any index is out of range
    public final boolean drawFrame(int sequenceIndex, int time,
                             AttributeReader spawnReader,
                             FrameSetReader framesReader,
                             PaletteLoader paletteLoader,
                             ChunkReader chunkReader,
                             FrameReader frameReader,
                             Pixmap target,
                             Vector2 position) {
        if (sequenceIndex < 0 || sequenceIndex >= header.sequenceCount) {
            return false;
        }

        // Top-level sequences come from this reader's header, while the parts below index
        // framesReader's header, which may belong to a different file.
        Sequence seq = header.sequences[sequenceIndex];
        Frame[] frames = seq.frames;
        int remainingTime = time;
        // Starting at -1 makes the first frame count as a layer change. accumulatedLayerTime holds
        // how long consecutive frames of the current layer have already played, so a part's
        // animation runs on across frames that share a layer instead of restarting.
        short lastLayer = -1;
        int accumulatedLayerTime = 0;

        for (int i = 0; i < seq.frameCount; ) {
            short frameDuration = frames[i].duration;
            short layer = frames[i].glyph.layer;

            if (layer != lastLayer) {
                accumulatedLayerTime = 0;
            }

            // Example: durations 3 and 4 on layer 5, then 2 on layer 7. Time 5 stops at frame 1
            // with frameTimeInLayer 3 + 2 = 5, while time 8 stops at frame 2, where the layer
            // change reset the count, giving 1.
            if (remainingTime < frameDuration) {
                int frameTimeInLayer = accumulatedLayerTime + remainingTime;

                {
                    if (sequenceIndex < 0 || sequenceIndex >= header.sequenceCount) {
                        return false;
                    }

                    Sequence seq2 = header.sequences[sequenceIndex];
                    Counter outLayer = new Counter();
                    short[] outMatrix = new short[4];
                    Vector2 outOffset = new Vector2();

                    // Supplies the layer whose parts are drawn and, for animType 1 or 2, an offset
                    // that position then shifts to place the whole layer.
                    if (!applyFrame(seq2, i, outLayer, outMatrix, outOffset)) {
                        return false;
                    }

                    outOffset.x += position.x;
                    outOffset.y += position.y;

                    // An unknown animType yields layer 0 here, which still passes the check below
                    // whenever spawnReader has any layers.
                    int actualLayer = outLayer.value;

                    // layer out of range
                    if (actualLayer < 0 || actualLayer >= spawnReader.header.layerCount) {
                        return false;
                    }
                    AttributeReader.Layer layer2 = spawnReader.layers[actualLayer];

                    AttributeReader.Part[] parts = layer2.parts;

                    // Parts are visited from the last index down to the first, so part 0 is drawn
                    // by the final call.
                    for (int j = 0; j < layer2.partCount; j++) {
                        AttributeReader.Part part = parts[layer2.partCount - 1 - j];

                        Vector2 partPos = new Vector2();
                        partPos.x = outOffset.x + part.offsetX;
                        partPos.y = outOffset.y + part.offsetY;

                        // Every part receives the same time within the layer run and picks its own
                        // frame from its own sequence, looping if that sequence is shorter.
                        int partTime = frameTimeInLayer;

                        {
                            // -1 comes only from a part sequence index outside framesReader's
                            // range; it aborts the draw, but parts already drawn stay on target.
                            int frameIndex = framesReader.findFrameIndex(part.sequenceIndex, partTime);
                            if (frameIndex < 0) {
                                return false;
                            }

                            // draw this frame to the bitmap.
                            {
                                short sequenceIndex2 = part.sequenceIndex;
                                int frameIndex2 = frameIndex;

                                if (sequenceIndex2 < 0 || sequenceIndex2 >= framesReader.header.sequenceCount) {
                                    return false;
                                }

                                Sequence seq3 = framesReader.header.sequences[sequenceIndex2];


                                Counter outLayer2 = new Counter();
                                short[] outMatrix2 = new short[4];
                                Vector2 outOffset3 = new Vector2();

                                // This frame's layer value and matrix are what the palette loader
                                // draws with.
                                if (!applyFrame(seq3, frameIndex2, outLayer2, outMatrix2, outOffset3)) {
                                    return false;
                                }

                                // Final placement sums the layer frame's offset plus position, the
                                // part's own offset and the offset of the part's current frame.
                                outOffset3.x += partPos.x;
                                outOffset3.y += partPos.y;

                                // draw on the bitmap.
                                if (!paletteLoader.draw(outLayer2.value, chunkReader, frameReader,
                                        target, outOffset3, outMatrix2)) {
                                    return false;
                                }
                            }
                        }
                    }
                    // Returns after the first frame that contains the time; later frames are never
                    // examined.
                    return true;
                }

            }


            // Consumes time frame by frame as in findFrameIndex's first pass, but without
            // wrapping.
            remainingTime -= frameDuration;
            i = (short) (i + 1);
            lastLayer = layer;
            accumulatedLayerTime += frameDuration;
        }

        // Reached when time is at or past the sequence's total duration or the sequence has no
        // frames: unlike findFrameIndex, drawFrame does not loop.
        return false;
    }


    /**
     * Parses the whole file at once by seeking to absolute positions: the fixed header, the
     * sequence records, each sequence's frame records and each frame's glyph. header.sequences is
     * replaced on every call.
     */
    public final void read() {
        final ByteBuffer buffer = source.openBuffer(compressed);
        reader = new Header(buffer);
        header.signature = new byte[4];
        buffer.get(header.signature);
        header.fileSize = buffer.getInt();
        header.sequenceCount = buffer.getShort();
        header.flagsShort = buffer.getShort();
        header.headerFlags = buffer.getInt();
        header.frameTableOffset = buffer.getInt();
        header.glyphTableOffset = buffer.getInt();
        header.extraData = buffer.getLong();

        header.sequences = new Sequence[header.sequenceCount];

        for (int i = 0; i < header.sequenceCount; ++i) {
            // This is an absolute seek, so bytes 32 to 47 after the fixed header are skipped; e.g.
            // sequence 2 starts at 48 + 32 = 80. Casting to Buffer calls Buffer.position(int),
            // which stays linkable on Java 8 when built on later JDKs.
            int sequenceOffset = 48 + i * 16;
            ((Buffer) buffer).position(sequenceOffset);
            Sequence sequence = new Sequence();
            sequence.frameCount = buffer.getInt();
            sequence.animType = buffer.getShort();
            sequence.speed = buffer.getShort();
            sequence.loopFlags = buffer.getShort();
            sequence.repeat = buffer.getShort();
            sequence.framesOffset = buffer.getInt();
            sequence.frames = new Frame[sequence.frameCount];
            for (int j = 0; j < sequence.frameCount; ++j) {
                // Frame j sits 8 * j bytes into its sequence's block; e.g. frameTableOffset 100,
                // framesOffset 16 and j = 2 give 100 + 24 + 16 + 16 = 156.
                int frameOffset = header.frameTableOffset + 24 + j * 8 + sequence.framesOffset;
                ((Buffer) buffer).position(frameOffset);
                Frame frame = new Frame();
                frame.glyphOffset = buffer.getInt();
                frame.duration = buffer.getShort();
                frame.flags = buffer.getShort();

                // Uses the same 24-byte shift as the frame table; frames sharing a glyph offset
                // read the same bytes but each gets its own Glyph.
                int glyphOffset = header.glyphTableOffset + 24 + frame.glyphOffset;
                ((Buffer) buffer).position(glyphOffset);
                frame.glyph.layer = buffer.getShort();
                // Any other animType leaves every field but layer at 0.
                switch (sequence.animType) {
                    case 0:
                        //simple
                        frame.glyph.extra = buffer.getShort();
                        break;
                    case 1:
                        //rotate / scale
                        frame.glyph.angle = buffer.getShort();
                        frame.glyph.scaleX = buffer.getInt();
                        frame.glyph.scaleY = buffer.getInt();
                        frame.glyph.offsetX = buffer.getShort();
                        frame.glyph.offsetY = buffer.getShort();
                        if (!useDefaultScale) {
                            frame.glyph.scaleX = 4096;
                            frame.glyph.scaleY = 4096;
                        }
                        break;
                    case 2:
                        //static
                        frame.glyph.mirror = buffer.getShort();
                        frame.glyph.offsetX = buffer.getShort();
                        frame.glyph.offsetY = buffer.getShort();
                        break;
                    default:
                        break;
                }

                // store
                sequence.frames[j] = frame;
            }

            header.sequences[i] = sequence;
        }
    }


}
