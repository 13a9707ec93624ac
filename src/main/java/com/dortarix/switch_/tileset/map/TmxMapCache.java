/*
 * Singleton that turns a map id into a TiledMap by reading a TMX entry from the mod archive
 * registered for that id. The loader opens the mod's ZIP file and reads files through a resolver
 * over it.
 */
package com.dortarix.switch_.tileset.map;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.dortarix.core.model.mod.Mod;
import com.dortarix.ax.util.files.ZipFileHandleResolver;
import com.dortarix.switch_.network.byte_.PngFile;

import java.util.HashMap;
import java.util.zip.ZipFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TmxMapCache {
   private static final Logger LOG = LoggerFactory.getLogger(TmxMapCache.class);
   private static final TmxMapCache INSTANCE = new TmxMapCache();
   private HashMap<Short, Mod> maps = new HashMap();
   private HashMap<String, PngFile> tilesets = new HashMap();

   public static TmxMapCache getInstance() {
      return INSTANCE;
   }

   public final TiledMap loadMap(short map) {
      // An id with no registered mod returns null without opening any file.
      Mod mod = this.maps.get(map);
      if (mod == null) {
         return null;
      } else {
         // try-with-resources closes the ZIP after loading, whether it succeeds or fails. Any
         // exception is logged and turned into a null result, so callers must handle null.
         try (ZipFile zipFile = new ZipFile(mod.getFile())) {
            TiledMap loaded = new TmxMapLoader(new ZipFileHandleResolver(zipFile)).load(mod.getEntryName());
            LOG.info("Loaded " + map + " from mod file.");
            return loaded;
         } catch (Exception e) {
            LOG.error("Unable to load tmx for " + map, e);
            return null;
         }
      }
   }
}
