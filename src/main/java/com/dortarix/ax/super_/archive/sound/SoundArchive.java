/*
 * Loads the tables, textures and text of one archive type by parsing nodes of the archive's tree
 * into Folders with TreeArchiveReader and building typed records from their sections. loadAll runs
 * the loaders in a fixed order and then hands the archive to several singletons, so those calls
 * come only after every table field is set. Image code wraps its decoding in PixmapSource
 * callbacks inside LazyTexture, so sections are reopened and decoded only when a pixmap is
 * requested. The public getters index the filled arrays and maps; some return null or a default
 * for unknown ids.
 */
package com.dortarix.ax.super_.archive.sound;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.archive.ArchiveFile;
import com.dortarix.ax.super_.F.atlas.SpriteCache2;
import com.dortarix.ax.super_.F.atlas.SpriteHeader;
import com.dortarix.ax.super_.F.at.camera.CameraBoundaryFile;
import com.dortarix.ax.super_.F.at.camera.CameraHeader;
import com.dortarix.ax.pointdata.PointHeader;
import com.dortarix.client.data.format.map.pointdata.geometry.LineFooters;
import com.dortarix.client.data.format.map.pointdata.geometry.PointData;
import com.dortarix.ax.super_.F.at.sprite.AnimationSet;
import com.dortarix.ax.super_.F.at.sprite.SpriteSet;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.format.default_.Section;
import com.dortarix.app.data.format.files.encounter.EncounterData;
import com.dortarix.client.assets.format.files.map.IndexTable;
import com.dortarix.client.assets.format.files.map.ItemEntry;
import com.dortarix.client.assets.format.files.map.ItemTable;
import com.dortarix.client.assets.format.files.map.MapData;
import com.dortarix.client.assets.format.files.map.ShapeList;
import com.dortarix.client.assets.format.files.map.TimeOfDayTrack;
import com.dortarix.client.assets.format.files.map.TransformSet;
import com.dortarix.client.engine.format.data.records.map.MapBlockTable;
import com.dortarix.client.engine.resource.text.MoveButton;
import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.ax.super_.F.texture.BtxDecoder;
import com.dortarix.ax.super_.codec.case_.ChunkReader;
import com.dortarix.ax.super_.codec.case_.FrameReader;
import com.dortarix.ax.super_.codec.case_.PaletteLoader;
import com.dortarix.ax.super_.codec.case_.TileSheet;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.sections.SectionRegistry;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;
import com.dortarix.ax.super_.tiles.SpriteLoader;
import com.dortarix.ax.super_.tiles.TileAtlas;

import gnu.trove.map.hash.TShortObjectHashMap;
import gnu.trove.map.hash.TByteObjectHashMap;

import java.io.File;
import java.nio.ByteBuffer;

public final class SoundArchive extends BaseArchive {
   private PointHeader[] tileBlocks;
   public LazyTexture titleImage;
   public LazyTexture[] icons;
   private TransformSet soundIndex;
   /**
    * Starts as an empty array, so it has length zero until loadSequences replaces it.
    */
   private EncounterData[] sequences = new EncounterData[0];
   /**
    * Keyed by each header's flags value; getObjectInfo answers a missing key with
    * SpriteHeader.DEFAULT.
    */
   private TShortObjectHashMap<SpriteHeader> objectTable = new TShortObjectHashMap<>();
   /**
    * Holds only even keys because loadAnimations steps by two; getAnimation clears the low bit of
    * its argument to match.
    */
   private TByteObjectHashMap<CameraHeader> animations = new TByteObjectHashMap<>();
   public TShortObjectHashMap<CameraBoundaryFile> effectTable = new TShortObjectHashMap<>();
   public ShapeList mapTable;
   public Folder paletteData;
   public PointData[] tileSources;
   private LineFooters[] spriteSets;
   private IndexTable[] itemSlots;
   private MapData[] spriteDefs;
   public MapBlockTable[] bgmGroups;
   private ItemTable textTable;
   public SpriteCache2 trackTable;

   public SoundArchive(File file) {
      // isAlternateFormat later compares the header's short revision with the second of these two
      // strings.
      super(file, "IRB", "IRA");
   }

   private void loadIcons() {
      Folder folder = new TreeArchiveReader().parse(this, getTree().getFile("/a/0/4/0"));
      PaletteLoader loader = new PaletteLoader(folder.sections.get(45));
      loader.load();
      // Caps the frame count at eight: a palette with 3 blocks yields frames 0-2, and one with 12
      // blocks yields frames 0-7.
      int maxTiles = Math.min(8, loader.header.blockCount);
      for (int i = 0; i < maxTiles; i++) {
         final int tileIndex = i;
         // Each frame is registered in the shared TileAtlas right away, but its pixmap is built
         // only when the LazyTexture asks for it; every frame captures and shares the loader
         // loaded above.
         TileAtlas.getInstance().setFrame(i, new LazyTexture(new PixmapSource() {
            @Override
            public final Pixmap createPixmap() {
               // New readers are built and loaded on every call, so each pixmap creation parses
               // these sections again.
               FrameReader frameReader = new FrameReader(folder.sections.get(2));
               ChunkReader chunkReader = new ChunkReader(folder.sections.get(27));
               frameReader.process();
               chunkReader.load();
               Vector2 tileSize = new Vector2();
               Vector2 offset = new Vector2();
               // Fills in the frame's size and draw offset; the pixmap is sized from them before
               // drawing.
               loader.readBounds(tileIndex, tileSize, offset);
               Pixmap pixmap = new Pixmap((int) tileSize.x, (int) tileSize.y, Pixmap.Format.RGBA8888);
               loader.draw(tileIndex, chunkReader, frameReader, pixmap, offset, null);
               loader.flush();
               return pixmap;
            }
         }).region());
      }
   }

   private void loadTiles() {
      Section section = getTree().getFile("/a/0/7/9");
      Folder folder = new TreeArchiveReader().parse(this, section);
      // The sections split into two halves: the first half holds point data and the second half
      // the matching footers, with section halfCount + i paired to section i. With 7 sections,
      // halfCount is 3, sections 0-5 are read and section 6 is not.
      int halfCount = folder.sections.size() / 2;
      tileSources = new PointData[halfCount];
      for (short i = 0; i < tileSources.length; i++) {
         Section subSec = folder.sections.get(i);
         PointData tileData = new PointData(i, subSec);
         tileSources[i] = tileData;
      }
      spriteSets = new LineFooters[halfCount];
      for (short i = 0; i < spriteSets.length; i++) {
         Section subSec = folder.sections.get(halfCount + i);
         LineFooters spriteSet = new LineFooters(subSec.openBuffer(false), i);
         spriteSets[i] = spriteSet;
      }
   }

   private void loadPalettes() {
      // Keeps the parsed folder whole; none of its sections are read here.
      paletteData = new TreeArchiveReader().parse(this, getTree().getFile("/a/0/7/5"));
   }

   private void loadTracks() {
      Folder folder = new TreeArchiveReader().parse(this, getTree().getFile("/a/0/1/1"));
      Folder index = new TreeArchiveReader().parse(this, getTree().getFile("/a/0/9/5"));
      Folder data = new TreeArchiveReader().parse(this, getTree().getFile("/a/0/0/6"));
      // Combines three separately parsed folders into one cache, with each folder's role fixed by
      // its argument position.
      trackTable = new SpriteCache2(folder, index, data);
   }

   private void loadSequences() {
      Section section = getTree().getFile("/a/0/9/2");
      Folder folder = new TreeArchiveReader().parse(this, section);
      Section index = getTree().getFile("/a/0/9/3");
      Folder indexFolder = new TreeArchiveReader().parse(this, index);
      // Sections of the data folder and of the index folder are paired by position, so section i
      // of each describes the same sequence.
      sequences = new EncounterData[folder.sections.size()];
      for (short i = 0; i < sequences.length; i++) {
         Section subSec = folder.sections.get(i);
         ByteBuffer buf = subSec.openBuffer(false);
         EncounterData animSet = new EncounterData(i, this, buf);
         subSec = indexFolder.sections.get(i);
         animSet.readEntries(subSec.openBuffer(false));
         sequences[i] = animSet;
         // Each sequence is also registered in the global SectionRegistry as it is built.
         SectionRegistry.getInstance().addSpecialEntry(animSet);
      }
   }

   private void loadObjects() {
      // Stores this archive in the SpriteLoader singleton before any object textures are made.
      SpriteLoader.getInstance().archive = this;
      TShortObjectHashMap<LazyTexture[]> textureTable = new TShortObjectHashMap<>();
      Section section = getTree().getFile("/a/0/4/8");
      Folder folder = new TreeArchiveReader().parse(this, section);
      Section subSec = folder.sections.get(0);
      ByteBuffer buf = subSec.openBuffer(false);
      int count = buf.getInt();
      // Clearing first makes a repeated load start over; key 0xFFFF, which is the short -1, is
      // then seeded with the default header.
      objectTable.clear();
      objectTable.put((short) 0xFFFF, SpriteHeader.DEFAULT);
      for (int i = 0; i < count; i++) {
         SpriteHeader objHeader = new SpriteHeader(buf);
         // Headers are keyed by their flags field, so a later header with the same flags replaces
         // an earlier one.
         objectTable.put(objHeader.flags, objHeader);
      }
      // Put after the read loop, so this new header replaces any read header keyed 0x200A.
      objectTable.put((short) 0x200A, new SpriteHeader());

      section = getTree().getFile("/a/0/4/9");
      folder = new TreeArchiveReader().parse(this, section);
      // Texture sections start at index 6; null sections and those BtxDecoder fails to load are
      // skipped, so their index gets no entry.
      for (short i = 6; i < folder.sections.size(); i++) {
         Section sub2Sec = folder.sections.get(i);
         if (sub2Sec == null)
            continue;
         final BtxDecoder decoder = new BtxDecoder(sub2Sec.openBuffer(false), true);
         if (!decoder.loaded)
            continue;

         LazyTexture[] tiles = new LazyTexture[decoder.header.objectSection.count];
         for (int j = 0; j < decoder.header.objectSection.count; j++) {
            final int frameIdx = j;
            tiles[j] = new LazyTexture(new PixmapSource() {
               @Override
               public final Pixmap createPixmap() {
                  // Reopens the section buffer each time a pixmap is created and decodes only
                  // frame frameIdx, using the decoder built above.
                  ByteBuffer btxData = sub2Sec.openBuffer(false);
                  return BtxDecoder.decode(btxData, decoder, frameIdx, 0);
               }
            });
         }
         // Keyed by section index; object headers refer to it through headerSize.
         textureTable.put(i, tiles);
      }

      for (final SpriteHeader objEntry : objectTable.valueCollection()) {
         // Every value, including the shared DEFAULT header, gets the textures stored under its
         // headerSize; Trove's get returns null for an absent key, so a header naming no loaded
         // section gets null.
         LazyTexture[] objTiles = textureTable.get(objEntry.headerSize);
         objEntry.setTiles(objTiles);
      }
   }

   private void loadAnimations() {
      Section section = getTree().getFile("/a/0/6/0");
      Folder folder = new TreeArchiveReader().parse(this, section);
      Section subSec = folder.sections.get(0);
      ByteBuffer buffer = subSec.openBuffer(false);
      // Keys step by two and wrap around as bytes
      for (byte i = 0; buffer.remaining() >= 44; i += 2) {
         // The loop ends once fewer than 44 bytes remain. After 64 headers the key wraps from 126
         // to -128, and after 128 headers the keys repeat, so put replaces earlier entries.
         CameraHeader anim = new CameraHeader((byte) i, buffer);
         animations.put((byte) i, anim);
      }

      section = getTree().getFile("/a/1/0/8");
      folder = new TreeArchiveReader().parse(this, section);
      // Each section becomes one effects file, keyed by its position in the folder.
      for (short i = 0; i < folder.sections.size(); i++) {
         Section sub2Sec = folder.sections.get(i);
         ByteBuffer buf = sub2Sec.openBuffer(false);
         CameraBoundaryFile effects = new CameraBoundaryFile(i, buf);
         effectTable.put(i, effects);
      }
   }

   private void loadTables() {
      Section section = getTree().getFile("/a/0/0/9");
      Folder folder = new TreeArchiveReader().parse(this, section);
      // Slots are indexed by section position; getItemSlot returns null for ids past the end.
      itemSlots = new IndexTable[folder.sections.size()];
      for (short i = 0; i < itemSlots.length; i++) {
         Section sub2Sec = folder.sections.get(i);
         itemSlots[i] = new IndexTable(i, sub2Sec);
      }
      // Built from the archive itself, not from a folder parsed here.
      textTable = new ItemTable(this);
      section = getTree().getFile("/a/0/6/1");
      folder = new TreeArchiveReader().parse(this, section);
      soundIndex = new TransformSet(folder);
      section = getTree().getFile("/a/0/1/2");
      folder = new TreeArchiveReader().parse(this, section);
      Section subSec = folder.sections.get(0);
      // Only the first section of this folder is used.
      mapTable = new ShapeList(this, subSec);
      section = getTree().getFile("/a/0/0/8");
      folder = new TreeArchiveReader().parse(this, section);
      spriteDefs = new MapData[folder.sections.size()];
      for (short i = 0; i < spriteDefs.length; i++) {
         Section sub2Sec = folder.sections.get(i);
         // Records are only created here; getSpriteDef calls load on a record when it is
         // requested.
         MapData room = new MapData(this, i, sub2Sec);
         spriteDefs[i] = room;
      }
      section = getTree().getFile("/a/1/2/5");
      folder = new TreeArchiveReader().parse(this, section);
      bgmGroups = new MapBlockTable[folder.sections.size()];
      for (int i = 0; i < bgmGroups.length; i++) {
         Section sub2Sec = folder.sections.get(i);
         MapBlockTable table = new MapBlockTable(sub2Sec);
         bgmGroups[i] = table;
      }
      section = getTree().getFile("/a/0/1/0");
      folder = new TreeArchiveReader().parse(this, section);
      subSec = folder.sections.get(0);
      // Each block takes 16 bytes
      tileBlocks = new PointHeader[subSec.length / 16];
      // A 100-byte section gives 6 blocks, read in order from the start; the 4 leftover bytes are
      // not read.
      ByteBuffer buf = subSec.openBuffer(false);
      for (int i = 0; i < tileBlocks.length; i++) {
         PointHeader block = new PointHeader(buf);
         tileBlocks[i] = block;
      }
   }

   private void loadImages() {
      Folder folder = new TreeArchiveReader().parse(this, getTree().getFile("/a/0/8/5"));
      titleImage = new LazyTexture(new PixmapSource() {
         @Override
         public final Pixmap createPixmap() {
            // The title canvas is 256 by 168 pixels. Two layers come from different chunk and
            // tile-sheet sections and are drawn at the origin, the second over the first, and both
            // use one processed FrameReader.
            Pixmap pixmap = new Pixmap(256, 0xA8, Pixmap.Format.RGBA8888);
            FrameReader frameReader = new FrameReader(folder.sections.get(0));
            ChunkReader chunkReader = new ChunkReader(folder.sections.get(7));
            TileSheet tileSheet = new TileSheet(folder.sections.get(16));
            frameReader.process();
            chunkReader.load();
            tileSheet.load();
            Pixmap rendered = tileSheet.buildPixmap(frameReader, chunkReader);
            pixmap.drawPixmap(rendered, 0, 0);
            // Each intermediate pixmap is disposed after it is copied, which frees its native
            // memory; only the composed canvas is returned.
            rendered.dispose();
            chunkReader = new ChunkReader(folder.sections.get(5));
            tileSheet = new TileSheet(folder.sections.get(17));
            chunkReader.load();
            tileSheet.load();
            rendered = tileSheet.buildPixmap(frameReader, chunkReader);
            pixmap.drawPixmap(rendered, 0, 0);
            rendered.dispose();
            return pixmap;
         }
      });
      // Unlike loadIcons, every palette block gets an icon here, with no cap on the count.
      PaletteLoader loader = new PaletteLoader(folder.sections.get(12));
      loader.load();
      short tileCount = loader.header.blockCount;
      icons = new LazyTexture[tileCount];
      for (int i = 0; i < tileCount; i++) {
         final int index = i;
         icons[i] = new LazyTexture(new PixmapSource() {
            @Override
            public final Pixmap createPixmap() {
               FrameReader frameReader = new FrameReader(folder.sections.get(2));
               ChunkReader chunkReader = new ChunkReader(folder.sections.get(8));
               frameReader.process();
               chunkReader.load();
               Vector2 tileSize = new Vector2();
               Vector2 offset = new Vector2();
               loader.readBounds(index, tileSize, offset);
               // Icons 9 to 13 discard the bounds read above and always use a 48 by 48 canvas
               // drawn at offset 24, 24.
               if (index >= 9 && index <= 13) {
                  tileSize.x = 48F;
                  tileSize.y = 48F;
                  offset.x = 24F;
                  offset.y = 24F;
               }
               Pixmap pixmap = new Pixmap((int) tileSize.x, (int) tileSize.y, Pixmap.Format.RGBA8888);
               loader.draw(index, chunkReader, frameReader, pixmap, offset, null);
               loader.flush();
               return pixmap;
            }
         });
      }
   }

   public final IndexTable getItemSlot(int id) {
      // Ids at or past the end give null; a negative id throws ArrayIndexOutOfBoundsException.
      return id >= itemSlots.length ? null : itemSlots[id];
   }

   @Override
   protected final void loadTexts() {
      // Fills the messages and storyline fields held by BaseArchive, each from its own tree file.
      messages = new MoveButton(this, MessageMode.MESSAGES, getTree().getFile("/a/0/0/2"));
      storyline = new MoveButton(this, MessageMode.STORYLINE, getTree().getFile("/a/0/0/3"));
   }

   public final MapData getSpriteDef(short id) {
      if (id >= spriteDefs.length)
         return null;
      MapData def = spriteDefs[id];
      // load runs on every request before the record is returned; ids past the end give null
      // instead.
      def.load();
      return def;
   }

   public final TimeOfDayTrack getSoundEntry(byte index) {
      // There is no range check, so a negative byte or an index past the transform array throws.
      return soundIndex.transforms[index];
   }

   public final boolean isAlternateFormat() {
      // Compares the header's first three revision bytes with the second string given to the
      // constructor.
      return header.shortRevision.equals("IRA");
   }

   public final void loadAll() {
      // Order matters: loadObjects sets SpriteLoader's archive early, and the four singleton calls
      // run only after every loader has filled its fields.
      loadTiles();
      loadObjects();
      loadTables();
      loadSequences();
      loadAnimations();
      loadTracks();
      loadPalettes();
      loadImages();
      loadIcons();
      AnimationSet.getInstance().load(this);
      SpriteSet.getInstance().loadSprites(this);
      com.dortarix.ax.super_.tiles.SpriteCache2.getInstance().initialize(this);
      com.dortarix.ax.super_.moves.MoveRepository.getInstance().load(this);
   }

   @Override
   public final byte getFormatId() {
      return 0x2;
   }

   public final ItemTable.ItemRecord getTextEntry(int id) {
      // Indexes the record array directly, with no range check.
      return textTable.records[id];
   }

   @Override
   protected final void loadSoundData() {
      soundData = new ArchiveFile(this, getTree().getFile("/wb_sound_data.sdat"));
   }

   public final CameraHeader getAnimation(byte kind) {
      // Clearing the low bit maps each odd kind to the even key below it, so kinds 4 and 5 both
      // return the header stored under 4.
      return animations.get((byte) (kind & ~1));
   }

   public final SpriteHeader getObjectInfo(short tile) {
      SpriteHeader obj = objectTable.get(tile);
      // An unknown tile falls back to the shared default header instead of null.
      if (obj == null)
         return SpriteHeader.DEFAULT;
      return obj;
   }
   
   public final LineFooters getSpriteSet(short set) {
      // Sets at or past the end give null; there is no check for negative sets.
      return set >= spriteSets.length ? null : spriteSets[set];
   }

   public final ItemEntry getMapEntry(short id) {
      // Indexes the shape array directly, with no range check.
      return mapTable.shapes[id];
   }

}
