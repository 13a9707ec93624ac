/*
 * Holds lazily built sprite textures from two archive folders as a singleton. loadSprites parses
 * "/a/2/0/2" and "/a/2/0/6" immediately, but only wraps pixmap construction in LazyTexture
 * callbacks. Each callback pairs a frame section, a chunk section and a tile sheet section. It
 * prepares all three and lets the tile sheet assemble the pixmap from the other two.
 */
package com.dortarix.ax.super_.F.at.sprite;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.super_.codec.case_.ChunkReader;
import com.dortarix.ax.super_.codec.case_.FrameReader;
import com.dortarix.ax.super_.codec.case_.TileSheet;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;

public final class SpriteSet {
    private static final SpriteSet INSTANCE = new SpriteSet();

    public final static SpriteSet getInstance() {
        return INSTANCE;
    }

    /**
     * Both arrays have three slots, but loadSprites fills only indices 0 and 1, so slot 2 stays
     * null.
     */
    public LazyTexture[] frames = new LazyTexture[3];
    public LazyTexture[] altFrames = new LazyTexture[3];

    public final void loadSprites(SoundArchive archive) {
        Folder folder1 = new TreeArchiveReader().parse(archive, archive.getTree().getFile("/a/2/0/2"));

        for (int i = 0; i < 2; ++i) {
            // The loop variable is copied into finals so the anonymous source can capture them.
            final int index = i;
            final Folder folder = folder1;
            frames[i] = new LazyTexture(new PixmapSource() {
                @Override
                public Pixmap createPixmap() {
                    // For frame i the sections are 1+i, 4+i and 6+i; for example, i = 1 uses
                    // sections 2, 5 and 7.
                    FrameReader frameReader = new FrameReader(folder.sections.get(1+index));
                    ChunkReader chunkReader = new ChunkReader(folder.sections.get(4+index));
                    TileSheet tileSheet = new TileSheet(folder.sections.get(6+index));

                    // The frame reader, chunk reader and tile sheet are all prepared before
                    // buildPixmap receives them.
                    frameReader.process();
                    chunkReader.load();
                    tileSheet.load();

                    return tileSheet.buildPixmap(frameReader, chunkReader);
                }
            });
        }

        Folder folder2 = new TreeArchiveReader().parse(archive, archive.getTree().getFile("/a/2/0/6"));

        for (int i = 0; i < 2; ++i) {
            final int index = i;
            final Folder folder = folder2;
            altFrames[i] = new LazyTexture(new PixmapSource() {
                @Override
                public Pixmap createPixmap() {
                    // Both alternate frames share sections 0 and 1 and differ only in the tile
                    // sheet section, 2 or 3.
                    FrameReader frameReader = new FrameReader(folder.sections.get(0));
                    ChunkReader chunkReader = new ChunkReader(folder.sections.get(1));
                    TileSheet tileSheet = new TileSheet(folder.sections.get(2+index));

                    frameReader.process();
                    chunkReader.load();
                    tileSheet.load();

                    return tileSheet.buildPixmap(frameReader, chunkReader);
                }
            });
        }
    }
}
