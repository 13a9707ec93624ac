/*
 * Turns one tile entry, built from a 2 by 4 grid of packed TileInfo attributes, into optional
 * animated 16x16 frames. packFrames composes each frame from four 8x8 tiles and hands it to a
 * PixmapPacker. loadFrames later fills animFrames from successive poll() calls, walking dirs and
 * frames in the same order that packFrames packs them. getFrame then picks the current frame from
 * a shared tick counter, and falls back to the regions given through setRegion while a dir has no
 * frames.
 */
package com.dortarix.ax.super_.tile;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.GarriVoPixmapPacker;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dortarix.ax.util.TimingCounters;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;

public final class AnimatedTile {
   public byte y;
   public byte width;
   public byte height;
   public byte x;
   /**
    * Two rows, indexed by dir in the methods, of four tile attributes each; the constructor fills
    * them row by row.
    */
   public TileInfo[][] attributes;
   protected TextureRegion[] regions;
   protected TextureRegion[][] animFrames;
   /**
    * Frame count per dir. It stays all zero until packFrames counts frames, which keeps hasFrames
    * false and getFrame on the static regions.
    */
   protected int[] frameCounts;
   /**
    * Tile index of each dir's first attribute, recorded by packFrames.
    */
   private int[] tileIndices;
   public int index;
   public Sprite[][] sprites;
   public TextureRegion[] staticRegions;
   public short layer;
   /**
    * Number of TimingCounters.tickStampA ticks that each animation frame stays current.
    */
   protected int frameDuration;
   private int group;
   private byte kind;

   protected AnimatedTile(int index, int group, byte kind, ByteBuffer buffer) {
      int[] dims = { 2, 4 };
      this.attributes = (TileInfo[][]) Array.newInstance(TileInfo.class, dims);
      this.regions = new TextureRegion[2];
      this.animFrames = null;
      this.frameCounts = new int[2];
      this.tileIndices = new int[2];
      this.index = 0;
      this.sprites = null;
      this.staticRegions = null;
      this.layer = 0;
      this.frameDuration = 300;
      this.index = index;
      this.group = group;
      this.kind = kind;
      // Reads eight shorts (16 bytes) from the buffer's current position and advances it, so tiles
      // built one after another read consecutive records; with a null buffer every attribute stays
      // null.
      if (buffer != null) {
         for (int row = 0; row < this.attributes.length; row++) {
            for (int col = 0; col < this.attributes[row].length; col++) {
               this.attributes[row][col] = new TileInfo(buffer);
            }
         }
      }

   }

   public final TextureRegion getRegion(int dir) {
      // Null when no static regions are set or when dir is past their end.
      return staticRegions != null && dir < staticRegions.length ? staticRegions[dir] : null;
   }

   public final void setRegion(int dir, TextureRegion region) {
      this.regions[dir] = region;
   }

   public final void packFrames(Pixmap[][] pixmaps, Pixmap[][][] pixmaps1, PixmapPacker packer) {
      // Runs only once: after the first call animFrames is non-null and later calls do nothing.
      if (this.animFrames == null) {
         this.frameCounts = new int[2];

         int frame;
         int dir;
         // frameCounts[dir] becomes the longest animation among that dir's four tiles; lengths 2,
         // 4, none and 3 give 4 frames.
         for (dir = 0; dir < this.attributes.length; dir++) {
            for (frame = 0; frame < this.attributes[dir].length; frame++) {
               if (pixmaps1[dir] != null && pixmaps1[dir][frame] != null
                  && pixmaps1[dir][frame].length > this.frameCounts[dir]) {
                  this.frameCounts[dir] = pixmaps1[dir][frame].length;
               }
            }
         }

         Pixmap[][] frames = new Pixmap[2][];
         this.animFrames = new TextureRegion[2][];

         for (dir = 0; dir < this.attributes.length; dir++) {
            frames[dir] = new Pixmap[this.frameCounts[dir]];
            this.animFrames[dir] = new TextureRegion[this.frameCounts[dir]];

            for (frame = 0; frame < this.frameCounts[dir]; frame++) {
               frames[dir][frame] = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
            }
         }

         // With no animated tile in either dir nothing is packed, so animFrames keeps its empty
         // arrays.
         if (this.frameCounts[0] > 0 || this.frameCounts[1] > 0) {
            for (dir = 0; dir < this.attributes.length; dir++) {
               this.tileIndices[dir] = this.attributes[dir][0].getTileIndex();

               for (int tile = 0; tile < this.attributes[dir].length; tile++) {
                  // A tile without animation pixmaps has its plain pixmap, when present, stamped
                  // into every frame so it shows throughout the animation.
                  if (pixmaps1[dir] == null || pixmaps1[dir][tile] == null) {
                     for (frame = 0; frame < this.frameCounts[dir]; frame++) {
                        if (pixmaps[dir][tile] != null) {
                           if (frames[dir][frame] == null) {
                              frames[dir][frame] = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
                           }

                           // Tiles form a 2x2 layout: tile 0 lands at (0,0), 1 at (8,0), 2 at
                           // (0,8) and 3 at (8,8).
                           frames[dir][frame].drawPixmap(pixmaps[dir][tile], tile % 2 * 8, tile / 2 * 8);
                        }
                     }
                  } else {
                     for (frame = 0; frame < this.frameCounts[dir]; frame++) {
                        // Shorter animations wrap: a 3-frame tile inside a 4-frame composite shows
                        // its own frame 0 again at frame 3.
                        Pixmap pixmap = pixmaps1[dir][tile][frame % pixmaps1[dir][tile].length];
                        boolean disposePixmap = false;
                        TileInfo info = this.attributes[dir][tile];
                        Pixmap finalPixmap;
                        if (!info.isFlipX() && !info.isFlipY()) {
                           finalPixmap = pixmap;
                        } else {
                           // A flipped tile gets a mirrored 8x8 copy; with flipX, destination
                           // column 0 reads source column 7.
                           finalPixmap = new Pixmap(8, 8, pixmap.getFormat());

                           for (int px = 0; px < 8; px++) {
                              for (int py = 0; py < 8; py++) {
                                 finalPixmap.drawPixel(px, py,
                                    pixmap.getPixel(info.isFlipX() ? 8 - px - 1 : px,
                                       info.isFlipY() ? 8 - py - 1 : py));
                              }
                           }

                           disposePixmap = true;
                        }

                        if (frames[dir][frame] != null) {
                           frames[dir][frame].drawPixmap(finalPixmap, tile % 2 * 8, tile / 2 * 8);
                        }

                        // Only the temporary mirrored copy is disposed here; the caller's pixmap
                        // is left untouched.
                        if (disposePixmap) {
                           finalPixmap.dispose();
                        }
                     }
                  }
               }

               // Packs each composite in frame order, which loadFrames depends on, then disposes
               // the local pixmap.
               for (frame = 0; frame < this.frameCounts[dir]; frame++) {
                  packer.pack(frames[dir][frame]);
                  if (frames[dir][frame] != null) {
                     frames[dir][frame].dispose();
                  }
               }
            }
         }
      }

   }

   public final void setBounds(byte x, byte y, byte width, byte height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public final TextureRegion getFrame(int dir) {
      TextureRegion region;
      if (this.hasFrames(dir)) {
         // Divides the shared tick by frameDuration and wraps by the frame count: tick 1000 with
         // 300 per frame and 4 frames gives 3, and tick 1200 gives 0.
         int frameIndex = (int) ((TimingCounters.tickStampA / (long) this.frameDuration) % (long) this.frameCounts[dir]);
         region = this.animFrames[dir][frameIndex];
      } else {
         region = this.regions[dir];
      }

      return region;
   }

   public final void loadFrames(GarriVoPixmapPacker packer) {
      // Must run after packFrames, which allocates animFrames. It takes exactly frameCounts[0] +
      // frameCounts[1] results from poll(), dir 0 first.
      if (this.frameCounts[0] > 0 || this.frameCounts[1] > 0) {
         for (int dir = 0; dir < this.attributes.length; dir++) {
            for (int frame = 0; frame < this.frameCounts[dir]; frame++) {
               this.animFrames[dir][frame] = packer.poll();
            }
         }
      }

   }

   public final boolean hasFrames(int dir) {
      return this.frameCounts != null && this.frameCounts[dir] > 0;
   }

   /**
    * Applies this tile's flip flags to the stored sprite on every call before returning it;
    * sprites is null after construction, so it must be assigned first, which hasSprite tests.
    */
   public final Sprite getSprite(int dir, int tile) {
      Sprite sprite;
      if (this.sprites[dir][tile] == null) {
         sprite = null;
      } else {
         this.sprites[dir][tile].setFlip(this.attributes[dir][tile].isFlipX(),
            this.attributes[dir][tile].isFlipY());
         sprite = this.sprites[dir][tile];
      }

      return sprite;
   }

   /**
    * True when the tile carries door-animation flags in layer (bit 0 picks the sound, 256 a tall
    * and 512 a wide animation; see ChargeEffect).
    */
   public final boolean isFlagged() {
      return this.layer != 0;
   }

   public final boolean hasStaticRegions() {
      return this.staticRegions != null;
   }

   public final boolean hasSprite(int dir) {
      return sprites != null && this.sprites[dir] != null;
   }
}
