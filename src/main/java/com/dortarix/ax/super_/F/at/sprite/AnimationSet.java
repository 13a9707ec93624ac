package com.dortarix.ax.super_.F.at.sprite;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.super_.F.texture.ArchiveEntry;
import com.dortarix.ax.super_.codec.case_.ChunkReader;
import com.dortarix.ax.super_.codec.case_.FrameReader;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;

import java.nio.ByteBuffer;

/**
 * Sprite frame textures and event scripts loaded from the archive.
 *
 * <p>Singleton, populated on {@link #load}.</p>
 */
public final class AnimationSet {
    private static final AnimationSet INSTANCE = new AnimationSet();
    public static AnimationSet getInstance() { return INSTANCE; }

    public LazyTexture[] leftFrames  = new LazyTexture[6];
    public LazyTexture[] rightFrames = new LazyTexture[6];

    /**
     * This static cache is shared by all calls, and 0 means the entry has not been scanned yet.
     */
    private static int scriptOffset = 0;

    public SoundArchive archive;

    /**
     * Create lazy textures for all sprite frames; pixmaps are built on first use.
     */
    public final void load(SoundArchive archive) {
        this.archive = archive;
        Folder folder = new TreeArchiveReader().parse(archive, archive.getTree().getFile("/a/1/3/1"));

        for (int i = 0; i < 6; i++) {
            final int index = i;
            final Folder f = folder;
            // Left frame i pairs frame section i with chunk section 6 + 2i, so i=5 uses 5 and 16.
            int s = (i * 2) + 6;
            leftFrames[i] = new LazyTexture(new PixmapSource() {
                @Override
                public Pixmap createPixmap() {
                    FrameReader frameReader = new FrameReader(f.sections.get(index));
                    ChunkReader chunkReader = new ChunkReader(f.sections.get(s));

                    frameReader.process();
                    chunkReader.load();

                    // The sections are decoded here, on first use, not during load.
                    return chunkReader.toPixmap(frameReader);
                }
            });
        }
        for (int i = 0; i < 6; i++) {
            final int index = i;
            final Folder f = folder;
            // Right frame i pairs frame section 18+i with chunk section 24 + 2i, so i=5 uses 23
            // and 34.
            int s = (i * 2) + 24;
            rightFrames[i] = new LazyTexture(new PixmapSource() {
                @Override
                public Pixmap createPixmap() {
                    FrameReader frameReader = new FrameReader(f.sections.get(index + 18));
                    ChunkReader chunkReader = new ChunkReader(f.sections.get(s));

                    frameReader.process();
                    chunkReader.load();

                    return chunkReader.toPixmap(frameReader);
                }
            });
        }
    }

    /**
     * Open one of the event scripts from archive entry 203.
     *
     * <p>On first use the entry is scanned for the four ints
     * {@code -134236920 555024375 1208042305 -1123526592}; the next int, less the
     * entry's base, is cached as the script area offset. The script for
     * {@code handle} lives at {@code baseOffset + handle * 20}.</p>
     */
    public final EventScript createScript(int handle) {
        ArchiveEntry ptrTable = archive.header.primaryBlocks[203];
        int base;
        if (scriptOffset == 0) {
            ByteBuffer buf = ptrTable.file.openBuffer(false);
            outer:
            while (true) {
                inner:{
                    // The scan moves in 4-byte steps from position 0, so only 4-aligned markers
                    // are found. Because && stops at the first mismatch, the next attempt starts
                    // at the int after the one that failed. With no marker, getInt throws
                    // BufferUnderflowException.
                    if ((buf.getInt() == -134236920) && (buf.getInt() == 555024375) && (buf.getInt() == 1208042305) && (buf.getInt() == -1123526592)) break inner;
                    continue outer;
                }

                // The int right after the marker, less the entry's base, becomes a buffer
                // position.
                scriptOffset = buf.getInt() - ptrTable.flags;
                break;
            }
        }

        base = scriptOffset;
        // Each handle spans 20 bytes, matching the five header ints EventScript reads. Handle 3,
        // for example, starts at base + 60.
        return new EventScript(archive, ptrTable, base + handle * 20);
    }
}
