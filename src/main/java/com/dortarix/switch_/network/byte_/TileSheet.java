/*
 * Loads a PNG entry from a mod file into a Pixmap and slices it into a cached grid of texture
 * regions. getPixmap reads the entry bytes and returns a blank pixmap when the data is missing or
 * when loading fails; failures are logged to both the class logger and the mod logger. getFrames
 * calls getPixmap once to measure the sheet, then gives the texture a callback that calls
 * getPixmap again when the texture needs its pixels.
 */
package com.dortarix.switch_.network.byte_;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.bt.graphics.BlankPixmap;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.core.model.mod.Mod;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TileSheet extends Mod {
   private static final Logger log = LoggerFactory.getLogger(TileSheet.class);
   private static final Logger modLog = LoggerFactory.getLogger("mod");
   private TextureRegionHandle[] tiles = null;

   public TileSheet(File file, String filename) {
      super(file, filename);
   }

   // Splits the sheet into a grid of regions that share one lazily loaded texture; built once, then cached.
   @Override
   public final TextureRegionHandle[] getFrames(byte tilesWidth, byte tilesHeight) {
      // Later calls return the first grid, even when they ask for different dimensions.
      if (this.tiles != null) {
         return this.tiles;
      } else {
         Pixmap pixmap = this.getPixmap();
         // Integer division drops leftover pixels: a 100-pixel-wide sheet split 3 ways gives
         // 33-pixel tiles and ignores the last column. A count of zero throws ArithmeticException.
         int tileWidth = pixmap.getWidth() / tilesWidth;
         int tileHeight = pixmap.getHeight() / tilesHeight;
         // This pixmap is only used to measure the sheet; the texture gets its own through the
         // callback.
         pixmap.dispose();
         TextureRegionHandle[] frames = new TextureRegionHandle[tilesWidth * tilesHeight];
         LazyTexture tex = new LazyTexture(new PixmapSource() {
            @Override
            public final Pixmap createPixmap() {
               return TileSheet.this.getPixmap();
            }
         });

         for(int x = 0; x < tilesWidth; ++x) {
            for(int y = 0; y < tilesHeight; ++y) {
               // Frames are stored row by row, so with 4 columns the tile at x=1, y=2 lands at
               // index 9.
               frames[x + y * tilesWidth] = new TextureRegionHandle(tex, x * tileWidth, y * tileHeight, tileWidth, tileHeight);
            }
         }

         this.tiles = frames;
         return this.tiles;
      }
   }

   @Override
   public final Pixmap getPixmap() {
      try {
         byte[] data = this.readEntry();
         return data == null ? BlankPixmap.BLANK : new Pixmap(data, 0, data.length);
      } catch (Exception e) {
         log.error("Error loading png " + this.entryName + " from " + this.file.getName(), e);
         modLog.error("Error loading png " + this.entryName + " from " + this.file.getName(), e);
         return BlankPixmap.BLANK;
      }
   }
}
