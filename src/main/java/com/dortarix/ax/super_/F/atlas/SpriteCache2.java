/*
 * Builds libGDX graphics from numbered sections of Folder objects. The constructor scans every
 * primary-folder section, trying to parse it as a BmdFile and as a SkeletalModel to index labels.
 * buildAtlas renders 17 tiles from secondary-folder sections into a packed TextureAtlas cached per
 * id. getRegion and buildAnimation pick regions out of those atlases, and buildAnimation times
 * them with a FrameSetReader. buildTexture assembles one repeating Texture from three consecutive
 * sections, and BackgroundType maps numeric ids to fixed group and tile-range values.
 */
package com.dortarix.ax.super_.F.atlas;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.dortarix.ax.super_.codec.case_.ChunkReader;
import com.dortarix.ax.super_.codec.case_.PaletteLoader;
import com.dortarix.ax.super_.codec.case_.FrameReader;
import com.dortarix.ax.super_.codec.case_.TileSheet;
import com.dortarix.ax.super_.codec.case_.FrameSetReader;
import com.dortarix.ax.super_.F.default_.model.Record;
import com.dortarix.ax.super_.F.default_.model.BmdFile;
import com.dortarix.client.graphics.format.data.block.skeleton.SkeletalModel;
import com.dortarix.ax.super_.format.default_.Folder;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpriteCache2 {
    private static final Logger LOG = LoggerFactory.getLogger(SpriteCache2.class);
    public Folder primaryRom;
    public Folder secondaryRom;
    public Folder fallbackRom;

    /**
     * Keyed by the atlas id after buildAtlas clamps it, so each distinct id up to 16 is rendered
     * and packed at most once.
     */
    public HashMap<Integer, TextureAtlas> atlasCache;



    public SpriteCache2(Folder primaryRom, Folder secondaryRom, Folder fallbackRom) {
        this.primaryRom = primaryRom;
        this.secondaryRom = secondaryRom;
        this.fallbackRom = fallbackRom;
        this.atlasCache = new HashMap<Integer, TextureAtlas>();
        // maps model and record labels to their section index; the result is not kept
        Map<String, Integer> labelIndex = new HashMap<String, Integer>();

        // Each section is tried against both parsers independently, so a section that fails one
        // parse can still be indexed by the other.
        for(int section = 0; section < primaryRom.sections.size(); ++section) {
            try {
                BmdFile bmdFile = BmdFile.parse(primaryRom.sections.get(section).openBuffer(false));

                for(int model = 0; model < bmdFile.models.length; ++model) {
                    Record[] records = bmdFile.models[model].headers.toArray(Record.class);
                    Record[] recordList = records;
                    int recordCount = records.length;

                    for(int recordIndex = 0; recordIndex < recordCount; ++recordIndex) {
                        Record record = recordList[recordIndex];
                        labelIndex.put(record.label.trim(), section);
                    }
                }
            } catch (Exception ignored) {
            }

            try {
                SkeletalModel skeletalModel = SkeletalModel.parseModel(primaryRom.sections.get(section).openBuffer(false));
                labelIndex.put(skeletalModel.name.trim(), section);
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Returns the cached atlas for the id, or on a miss renders tiles 0 to 16 at 32x32 and packs
     * them into 256x256 RGBA8888 pages with 2 pixels of padding. Negative ids are not clamped and
     * go straight into the section arithmetic.
     */
    private TextureAtlas buildAtlas(int atlasId) {
        // Ids above 16 fall back to atlas 3, so for example ids 17 and 40 both return the atlas
        // cached under key 3.
        if (atlasId > 16) {
            atlasId = 3;
        }

        TextureAtlas atlas;
        if (this.atlasCache.get(atlasId) == null) {
            // Section 129 of the secondary folder supplies the palette for every atlas id.
            PaletteLoader paletteLoader = new PaletteLoader(this.secondaryRom.sections.get(129));
            paletteLoader.load();
            PixmapPacker packer = new PixmapPacker(256, 256, Pixmap.Format.RGBA8888, 2, true);

            for(int tile = 0; tile < 17; ++tile) {
                // Each atlas id uses a pair of sections: for id 2, chunks come from section 135
                // and frames from section 136.
                ChunkReader chunkReader = new ChunkReader(this.secondaryRom.sections.get(atlasId * 2 + 131));
                chunkReader.load();
                FrameReader frameReader = new FrameReader(this.secondaryRom.sections.get(atlasId * 2 + 132));
                frameReader.process();
                Pixmap pixmap = paletteLoader.render(chunkReader, frameReader, tile, 32, 32);
                // Each tile is packed under its index as a string name, and the pixmap is disposed
                // once the packer holds its copy.
                packer.pack(String.valueOf(tile), pixmap);
                pixmap.dispose();
            }

            Texture.TextureFilter filter = Texture.TextureFilter.Nearest;
            // Nearest filtering on both min and mag keeps the small tiles pixel-sharp, and mipmaps
            // are not generated.
            atlas = packer.generateTextureAtlas(filter, filter, false);
            packer.dispose();
            this.atlasCache.put(atlasId, atlas);
        } else {
            atlas = this.atlasCache.get(atlasId);
        }

        return atlas;
    }


    /**
     * Ignores any tile name and returns whatever region sits at position 10 of the atlas's region
     * list, so an atlas with fewer than 11 regions would throw.
     */
    public final TextureRegion getRegion(int index) {
        TextureAtlas textureAtlas = buildAtlas(index);

        return (TextureRegion) textureAtlas.getRegions().get(10);
    }
    public final BmdFile parseBlock(int section) {
        return BmdFile.parse(this.primaryRom.sections.get(section).openBuffer(false));
    }

    public final com.badlogic.gdx.graphics.g2d.Animation<TextureRegion> buildAnimation(int animId, int texId) {
        TextureAtlas textureAtlas = buildAtlas(texId);

        // The animation timing tables always come from section 130, whichever texture atlas is
        // used.
        FrameSetReader frameSetReader = new FrameSetReader(this.secondaryRom.sections.get(130));
        frameSetReader.read();
        // If the total duration is zero or negative the loop below adds no frames.
        int totalDuration = frameSetReader.getTotalDuration((short) animId);

        int currentFrame2 = 0;
        int currentFrame = 0;

        // the animation time advances by 0.6 per step of 5
        float frameSpeed = 0.6F;

        int frameDuration = 5;

        Array<TextureRegion> frames = new Array<TextureRegion>();
        while (true)
        {
            // The step counter grows by 5 each pass, so the sampled time is floor(0.6 * 0, 5, 10,
            // ...) = 0, 3, 6, ...; each sample looks up the frame active at that time until it
            // reaches the total duration.
            currentFrame = (int) Math.floor(frameSpeed * currentFrame2);
            if (currentFrame >= totalDuration)
            {
                break;
            }

            int frameIndex = frameSetReader.findFrameIndex((short) animId, currentFrame);

            short frameId = frameSetReader.header.sequences[animId].frames[frameIndex].glyph.layer;
            // A layer id past the atlas's region count is logged and that sample is dropped, but
            // the step still advances so the loop ends.
            if( textureAtlas.getRegions().size <= frameId)
            {
                System.out.println("error frame_id > size " + frameId);
                currentFrame2 += frameDuration;
                continue;
            }
            currentFrame2 += frameDuration;
            frames.add((TextureRegion) textureAtlas.getRegions().get(frameId));
        }

        // Animation 1 gets the atlas's first region appended as a closing frame.
        if( animId == 0x0001 )
        {
            frames.add((TextureRegion) textureAtlas.getRegions().get(0));
        }

        // Every collected region shows for 0.04 seconds, with the default play mode.
        Animation<TextureRegion> animation = new Animation<TextureRegion>(0.04F, frames);
        return animation;
    }



    /**
     * Reads three consecutive sections: textureId * 3 for the tile sheet, +1 for chunks and +2 for
     * frames, so id 8 uses sections 24, 25 and 26.
     */
    public final Texture buildTexture(int textureId) {
        FrameReader frameReader = new FrameReader(this.secondaryRom.sections.get(textureId * 3 + 2));
        frameReader.process();
        ChunkReader chunkReader = new ChunkReader(this.secondaryRom.sections.get(textureId * 3 + 1));
        chunkReader.load();
        TileSheet tileSheet = new TileSheet(this.secondaryRom.sections.get(textureId * 3));
        tileSheet.load();

        // Width is fixed at 256 for every id, while height depends on the id: 192 for the listed
        // ids, 256 for 23 and 25, and 200 otherwise.
        tileSheet.width = 256;
        switch(textureId) {
            case 8:
            case 9:
            case 11:
            case 29:
            case 30:
            case 31:
            case 32:
            case 34:
                tileSheet.height = 192;
                break;
            case 23:
            case 25:
                tileSheet.height = 256;
                break;
            default:
                tileSheet.height = 200;
        }

        Pixmap pixmap = tileSheet.buildPixmap(frameReader, chunkReader);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        Texture.TextureWrap wrap;
        // Repeat wrapping on both axes lets the texture tile when drawn with coordinates beyond
        // 0..1.
        texture.setWrap(wrap = Texture.TextureWrap.Repeat, wrap);
        return texture;
    }

    /**
     * Each constant fixes an id, a group, a tileStart/tileEnd pair and two flags. BG02 and BG04
     * are the only ones with both flags set, BG17 and BG18 share group 27, and BG16 and BG18 share
     * the 78..79 range.
     */
    public static enum BackgroundType {
        BG01(1, 0, 34, 35),
        BG02(2, 1, 36, 40, true, true),
        BG03(3, 5, 44, 45),
        BG04(4, 1, 46, 50, true, true),
        BG05(5, 6, 54, 55),
        BG06(6, 7, 56, 57),
        BG07(7, 8, 58, 59),
        BG08(8, 13, 60, 61),
        BG09(9, 14, 62, 63),
        BG10(10, 4, 64, 65),
        BG11(11, 17, 66, 67),
        BG12(12, 21, 70, 71),
        BG13(13, 22, 72, 73),
        BG14(14, 23, 74, 75),
        BG15(15, 24, 76, 77),
        BG16(16, 25, 78, 79),
        BG17(17, 27, 82, 83),
        BG18(18, 27, 78, 79);

        private int id;
        public int group;
        public int tileStart;
        public int tileEnd;
        public boolean paletteSwap;
        public boolean flipped;

        private BackgroundType(int id, int group, int tileStart, int tileEnd) {
            this(id, group, tileStart, tileEnd, false, false);
        }

        private BackgroundType(int id, int group, int tileStart, int tileEnd, boolean paletteSwap, boolean flipped) {
            this.id = id;
            this.group = group;
            this.tileStart = tileStart;
            this.tileEnd = tileEnd;
            this.paletteSwap = paletteSwap;
            this.flipped = flipped;
        }

        /**
         * Linear search over all constants by id; any id with no match, such as 0 or 19, yields
         * BG01.
         */
        public static BackgroundType fromId(int id) {
            BackgroundType[] types;
            int count = (types = values()).length;

            for(int index = 0; index < count; ++index) {
                BackgroundType type = types[index];
                if (type.id == id) {
                    return type;
                }
            }

            return BG01;
        }
    }
}
