/*
 * Loads two tile pages from ROM data, the second built with the first as its predecessor, and
 * joins their tiles into one array. It packs both pages' pixels into one shared packer, builds
 * textures, then hands them back to each page; these steps must run in this order.
 */
package com.dortarix.ax.super_.graphics;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.GarriVoPixmapPacker;
import com.dortarix.ax.util.GlobalState;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.tile.AnimatedTile;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TilesetLoader {

    private static final Logger LOG = LoggerFactory.getLogger(TilesetLoader.class);

    private final int tilesetGroup;
    private final int tilesetIndex;
    /**
     * Count of first-page tiles, which is also the index in regions where second-page tiles start.
     */
    public final int pageCount;
    /**
     * First-page tiles then second-page tiles; with 3 and 5 tiles the length is 8 and the second
     * page starts at index 3.
     */
    public final AnimatedTile[] regions;
    public GarriVoPixmapPacker packer;

    public TilesetLoader(int group, int index, RomFile buffer) {
        this.tilesetGroup = group;
        this.tilesetIndex = index;
        TileSet page0 = createPage(group, buffer, null);
        TileSet page1 = createPage(index, buffer, page0);
        this.pageCount = page0.getTileCount();
        this.regions = new AnimatedTile[page0.getTileCount() + page1.getTileCount()];
        // Packer side length is GlobalState.state capped at 1024.
        this.packer = new GarriVoPixmapPacker(Math.min(1024, GlobalState.state),
                Math.min(1024, GlobalState.state), Pixmap.Format.RGBA8888, 2, true,
                new PixmapPacker.SkylineStrategy());

        for (int i = 0; i < page0.getTileCount(); i++)
            regions[i] = page0.tileData.tiles[i];

        for (int i = 0; i < page1.getTileCount(); i++)
            regions[page0.getTileCount() + i] = page1.tileData.tiles[i];

        ByteBuffer data = buffer.getBuffer();
        page0.packInto(data, packer, page1);
        page1.packInto(data, packer, null);
        // Textures are built only after both pages are packed, so assignTextures must follow this
        // call.
        packer.generateTextures(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest, false);
        LOG.debug("Loaded tileset " + tilesetGroup + "." + tilesetIndex + " into " + packer.getPages().size);
        page0.assignTextures(packer);
        page1.assignTextures(packer);
        // Region info is dropped only once both pages have taken their textures.
        packer.disposeRegionInfo();
    }

    private static TileSet createPage(int tilesetGroup, RomFile buffer, TileSet last) {
        return new TileSet(tilesetGroup, buffer, last);
    }
}
