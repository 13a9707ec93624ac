/*
 * Parses a texture container from a ByteBuffer and converts its textures to libGDX Pixmaps. The
 * constructor optionally reads a header of offsets, then parseTables reads two sections at
 * positions relative to offsets[0]: an object section of TileInfo entries giving each texture's
 * size and format, and a tile section of TileRef entries pointing at palettes. decodeTile seeks
 * the buffer to one texture's data and one palette, widens packed indices and draws RGBA pixels.
 * Every parse and decode step moves the buffer's position.
 */
package com.dortarix.ax.super_.F.texture;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.super_.F.default_.model.Material2;
import com.dortarix.ax.super_.F.default_.model.RenderUtil;
import com.dortarix.ax.util.ImageUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads BTX0 files
 *
 */
public class BtxDecoder {

  /**
   * Bits per pixel for each of the file's formats
   */
  public static byte[] bitDepths = new byte[] {0, 8, 2, 4, 8, 2, 8, 16};
  /**
   * Palette size in bytes for each of the file's formats
   */
  public static int[] bufferSizes = new int[] {0, 64, 8, 32, 512, 512, 16, 0};
  private static final Logger logger = LoggerFactory.getLogger(BtxDecoder.class);
  private static final byte[] magic = "BTX0".getBytes();

  /**
   * Parsed layout of one file: objectSection lists textures as TileInfo, tileSection lists
   * palettes as TileRef, and offsets holds bases that are added to offsets[0] when seeking.
   */
  public final class Header {
    public byte[][] tileData;
    public Offsets offsets = new Offsets();
    public Section objectSection = new Section();
    public Section tileSection = new Section();
    public TileInfo defaultTile = new TileInfo();

    /**
     * Both sections share this layout: a count, one x/y short pair per item, a stride and count,
     * the per-item entries, then the item names.
     */
    public final class Section {
      public short pitch;
      public byte kind;
      public String[] names;
      public int count;
      public Indexes indexes = new Indexes();
      public Table2 table = new Table2();

      public final class Indexes {
        public short columns;
        public short rows;
        public short[] yOffsets;
        public int dataOffset;
        public short[] xOffsets;
      }

      public final class Table2 {
        public short tableCount;
        public Object/*TileInfo[] | TileRef[]*/[] entries;
        public short tableStride;

      }
    }

    /**
     * Bases read from the table header; decodeTile adds offsets[0] to each to get a buffer
     * position.
     */
    final class Offsets {
      int paletteOffset;
      int stringOffset;
      int objectOffset;
      int directOffset;
    }

    /**
     * Fields unpacked by parseTables from one 8-byte texture record and its flags short.
     */
    public final class TileInfo {
      public byte format;
      public byte flipX;
      public byte flipY;
      public byte paletteMode;
      public short flags;
      public short height;
      public byte bitsPerPixel;
      public byte attributes;
      public byte transparent;
      public short dataIndex;
      public byte hasPalette;
      public byte wrapX;
      public byte pixelMode;
      public short width;
      public int dataPos;
      public byte colorMode;
      public byte paletteIndex;

    }

    /**
     * Palette record; paletteIndex counts 8-byte units from the palette base.
     */
    public final class TileRef {
      public short paletteIndex;
      public short tileFlags;
    }
  }

  public ByteBuffer buffer;
  public Header header;
  public boolean loaded = false;
  public int version;
  public int fileSize;
  public short headerFlags;
  public short offsetCount;
  /**
   * Only offsets[0] is used, as the origin that every section offset is added to.
   */
  public int[] offsets;

  public BtxDecoder(ByteBuffer buffer) {
    this(buffer, false);
  }

  public BtxDecoder(ByteBuffer buffer, boolean useTransparency) {
    this(buffer, useTransparency, false);
  }

  /**
   * With rawContent the buffer's current position becomes offsets[0], so the tables must start
   * there; otherwise readHeader reads the offsets and seeks to the first one.
   */
  public BtxDecoder(ByteBuffer buffer, boolean useTransparency, boolean rawContent) {
    this.buffer = buffer;

    if (!rawContent) readHeader();
    else {
      offsets = new int[1];
      offsets[0] = buffer.position();
    }

    parseTables(useTransparency);

    loaded = true;
  }

  /**
   * Reads a signature int, then version, size, flags and a count of int offsets, leaving the
   * buffer at the first offset. On a signature mismatch it returns at once, so version, sizes and
   * offsets keep their defaults.
   */
  private void readHeader() {
    int val = buffer.getInt();
    if (val != 811095106) {
      System.out.println("NOT BTX0");
      return;
    }
    version = buffer.getInt();
    fileSize = buffer.getInt();
    headerFlags = buffer.getShort();
    offsetCount = buffer.getShort();

    offsets = new int[offsetCount];

    for (int o = 0; o < offsetCount; o++) {
      offsets[o] = buffer.getInt();
    }

    ((Buffer) buffer).position(offsets[0]);
  }

  // converts a 15-bit color (low 5 bits first) to an opaque 32-bit color
  private static int rgb555ToArgb(short color) {
    // Each 5-bit channel is scaled by 8, so 0x7FFF gives 248 for red, green and blue, and 0x001F
    // gives red 248 only.
    int r = ((color & 0x1F) * 8) & 0xFF;
    int g = (((color & 0x3E0) >> 5) * 8) & 0xFF;
    int b = (((color & 0x7C00) >> 10) * 8) & 0xFF;
    return 0xFF000000 | r<<16 | g<<8 | b<<0;
  }

  /**
   * Same as decodeTile with no material to update; i selects the texture and i2 the palette.
   */
  public static Pixmap decode(ByteBuffer buffer, BtxDecoder btx, int i, int i2) {
    return decodeTile(buffer, btx, i, i2, null);
  }

  /**
   * Splits each byte into four 2-bit indices, lowest bits first; e.g. 0xE4 yields 0, 1, 2, 3. The
   * output is four times the input length.
   */
  private static byte[] expand2Bit(byte[] srcP) {
    int dstp = 0;
    byte[] dest = new byte[srcP.length * 4];
    for (int i = 0; i < srcP.length; i++) {
      dest[dstp++] = (byte) (srcP[i] & 3);
      dest[dstp++] = (byte) (srcP[i] >> 2 & 3);
      dest[dstp++] = (byte) (srcP[i] >> 4 & 3);
      dest[dstp++] = (byte) (srcP[i] >> 6 & 3);
    }
    return dest;
  }

  /**
   * Reads little-endian 16-bit colors, one per two bytes, so a 32-byte palette gives 16 colors; an
   * odd last byte is ignored.
   */
  private static int[] readPalette(byte[] bbsrc) {
    ByteBuffer buffer = ByteBuffer.wrap(bbsrc).order(ByteOrder.LITTLE_ENDIAN);
    int[] dst = new int[bbsrc.length/2];
    for (int i = 0; i < bbsrc.length/2; i++) {
      dst[i] = rgb555ToArgb(buffer.getShort());
    }
    return dst;
  }

  /**
   * Reads from the current position, which the constructor has set to offsets[0]. The leading
   * fields are read only to advance the buffer; the kept offsets are relative to offsets[0].
   */
  private void parseTables(boolean alwaysUseTransparency) {
    Header header = new Header();

    byte[] intro = new byte[4];
    buffer.get(intro);

    int flagz = buffer.getInt();
    int offsetCount2 = buffer.getInt();
    short widthFlag = buffer.getShort();
    short heightFlag = buffer.getShort();
    int textureDataOffset = buffer.getInt();
    header.offsets.objectOffset = buffer.getInt();

    int unk0x1c = buffer.getInt();
    short objCount1 = buffer.getShort();
    short objCount2 = buffer.getShort();
    int directDataOffset = buffer.getInt();
    header.offsets.directOffset = buffer.getInt();

    int animsData = buffer.getInt();
    int animsNames = buffer.getInt();
    int unk0x30 = buffer.getInt();
    header.offsets.stringOffset = buffer.getInt();
    header.offsets.paletteOffset = buffer.getInt();

    header.objectSection.kind = buffer.get();
    // Read as an unsigned byte, so a section holds 0 to 255 items.
    header.objectSection.count = buffer.get() & 0xFF;
    header.objectSection.pitch = buffer.getShort();

    header.objectSection.indexes.rows = buffer.getShort();
    header.objectSection.indexes.columns = buffer.getShort();
    header.objectSection.indexes.dataOffset = buffer.getInt();

    if (header.objectSection.count < 0) {
      System.out.println("NUM OBJECTS NEGATIVE!");
      return;
    }

    header.objectSection.indexes.xOffsets = new short[header.objectSection.count];
    header.objectSection.indexes.yOffsets = new short[header.objectSection.count];

    for (int i = 0; i < header.objectSection.count; i++) {
      header.objectSection.indexes.xOffsets[i] = buffer.getShort();
      header.objectSection.indexes.yOffsets[i] = buffer.getShort();
    }

    header.objectSection.table.tableStride = buffer.getShort();
    header.objectSection.table.tableCount = buffer.getShort();

    header.objectSection.table.entries = new Object[header.objectSection.count];
    int dataOffset = 0;
    for (int i = 0; i < header.objectSection.count; i++) {
      Header.TileInfo tInfo = header.new TileInfo();

      // Each texture record is 8 bytes: data index, flags, then four single bytes.
      tInfo.dataIndex = buffer.getShort();
      tInfo.flags = buffer.getShort();
      tInfo.paletteMode = buffer.get();
      tInfo.attributes = buffer.get();
      tInfo.colorMode = buffer.get();
      tInfo.pixelMode = buffer.get();

      tInfo.paletteIndex = (byte) (tInfo.flags & 0xE);
      // Bit 13 of flags marks transparency unless the caller forces it on.
      tInfo.transparent = alwaysUseTransparency ? 1 : (byte) (tInfo.flags >> 13 & 1);
      // Bits 10-12 give the format (0-7), which indexes bitDepths and bufferSizes.
      tInfo.format = (byte) (tInfo.flags >> 10 & 7);
      // Bits 7-9 and 4-6 are exponents over 8, narrowed to a byte: exponents 0-3 give 8 to 64, 4
      // gives 128, which wraps to -128 and is negated back below, and 5-7 (256 to 1024) wrap to 0
      // and are taken from attributes.
      tInfo.height = (byte)(8 << (tInfo.flags >> 7 & 7));
      tInfo.width = (byte)(8 << (tInfo.flags >> 4 & 7));
      // Bits 3, 2, 1 and 0 give wrapX, flipX, hasPalette and flipY.
      tInfo.wrapX = (byte) (tInfo.flags >> 3 & 1);
      tInfo.flipX = (byte) (tInfo.flags >> 2 & 1);
      tInfo.hasPalette = (byte) (tInfo.flags >> 1 & 1);
      tInfo.flipY = (byte) (tInfo.flags & 1);

      if (tInfo.width < 0) tInfo.width = (short) -tInfo.width;
      if (tInfo.height < 0) tInfo.height = (short) -tInfo.height;
      // A zero width becomes 512 when the low two attribute bits equal 2, and 256 otherwise.
      if (tInfo.width == 0) {
        switch (tInfo.attributes & 3) {
        case 2:
          tInfo.width = 512;
          break;
        default:
          tInfo.width = 256;
          break;
        }
      }
      // Height uses attribute bits 4-5 in the same way.
      if (tInfo.height == 0) {
        switch (tInfo.attributes >> 4 & 3) {
        case 2:
          tInfo.height = 512;
          break;
        default:
          tInfo.height = 256;
          break;
        }
      }

      tInfo.bitsPerPixel = bitDepths[tInfo.format];
      // Only format 5 textures get dataPos, a running total advanced by width*height/8; e.g. two
      // 128x128 textures get 0 and 2048.
      if (tInfo.format == 5) {
        tInfo.dataPos = dataOffset;
        dataOffset += tInfo.width*tInfo.height/8;
      }
      header.objectSection.table.entries[i] = tInfo;
    }

    // read object names
    header.objectSection.names = new String[header.objectSection.count];
    // Names follow the records in item order, so names[i] labels entries[i].
    for (int i = 0; i < header.objectSection.count; i++) {
      header.objectSection.names[i] = RenderUtil.readFixedString(buffer);
    }

    ((Buffer) buffer).position(offsets[0] + header.offsets.stringOffset);
    // The palette section repeats the object section's layout at stringOffset from offsets[0],
    // with 4-byte records.
    header.tileSection.kind = buffer.get();
    header.tileSection.count = buffer.get() & 0xFF;
    header.tileSection.pitch = buffer.getShort();
    header.tileSection.indexes.rows = buffer.getShort();
    header.tileSection.indexes.columns = buffer.getShort();
    header.tileSection.indexes.dataOffset = buffer.getInt();

    header.tileSection.indexes.xOffsets = new short[header.tileSection.count];
    header.tileSection.indexes.yOffsets = new short[header.tileSection.count];

    for (int i = 0; i < header.tileSection.count; i++) {
      header.tileSection.indexes.xOffsets[i] = buffer.getShort();
      header.tileSection.indexes.yOffsets[i] = buffer.getShort();
    }

    header.tileSection.table.tableStride = buffer.getShort();
    header.tileSection.table.tableCount = buffer.getShort();
    header.tileData = new byte[header.tileSection.count][];

    header.tileSection.table.entries = new Object[header.tileSection.count];
    for (int i = 0; i < header.tileSection.count; i++) {
      Header.TileRef tiRef = header.new TileRef();
      // Only the low 13 bits of the first short are kept as the palette index.
      tiRef.paletteIndex = (short) (buffer.getShort() & 0x1FFF);
      tiRef.tileFlags = buffer.getShort();
      header.tileSection.table.entries[i] = tiRef;
    }

    header.tileSection.names = new String[header.tileSection.count];
    for (int i = 0; i < header.tileSection.count; i++) {
      header.tileSection.names[i] = RenderUtil.readFixedString(buffer);
    }

    this.header = header;
  }

  /**
   * Decodes texture j with palette i; returns null for unsupported formats
   */
  public static Pixmap decodeTile(ByteBuffer buffer, BtxDecoder btx, int j,
      int i, Material2 material) {
    // j must be a valid texture index; a palette index at or past the table length falls back to
    // the last palette, e.g. i 9 with 4 palettes uses palette 3.
    Header.TileInfo tinfo = (Header.TileInfo) btx.header.objectSection.table.entries[j];
    Header.TileRef tref;
    if (btx.header.tileSection.table.entries.length <= i)
      tref = (Header.TileRef) btx.header.tileSection.table.entries[btx.header.tileSection.table.entries.length-1];
    else
      tref = (Header.TileRef) btx.header.tileSection.table.entries[i];

    Pixmap result;
    int pos;

    // Texture data lies dataIndex*8 bytes past the object offset, or past the direct offset for
    // format 5, both relative to offsets[0].
    if (tinfo.format != 5) {
      pos = (tinfo.dataIndex * 8) + btx.offsets[0] + btx.header.offsets.objectOffset;
      ((Buffer) buffer).position(pos);
    } else {
      pos = (btx.offsets[0] + btx.header.offsets.directOffset) + (tinfo.dataIndex * 8);
      ((Buffer) buffer).position(pos);
    }

    // Records the format in lastFrame and the transparency flag in width of the given material.
    if (material != null) {
      material.lastFrame = tinfo.format;
      material.width = tinfo.transparent;
    }

    // Formats 0 and 7 return null at once; format 5 reads its data and palette but matches no
    // branch below, so it also returns null.
    if (tinfo.format != 0 && tinfo.format != 7 && tinfo.width >= 0) {
      // The byte length is width*height*bitsPerPixel/8; e.g. a 64x32 format 3 texture at 4 bits
      // reads 1024 bytes.
      byte[] tileSrc = new byte[tinfo.width * tinfo.height * tinfo.bitsPerPixel / 8];

      buffer.get(tileSrc);

      // The palette starts paletteIndex*8 bytes past the palette base.
      int paletteBase = btx.offsets[0] + btx.header.offsets.paletteOffset;
      ((Buffer) buffer).position(tref.paletteIndex * 8 + paletteBase);

      int paletteSize = bufferSizes[tinfo.format];
      // Clipped to the bytes left so that a palette near the buffer's end gives fewer colors
      // instead of a BufferUnderflowException.
      if (paletteSize > buffer.remaining()) paletteSize = buffer.remaining();
      byte[] bbsrc = new byte[paletteSize];
      buffer.get(bbsrc);

      int[] palette = readPalette(bbsrc);

      // Format 1: the low 5 bits index the palette and the top 3 bits give alpha.
      if (tinfo.format == 1) {
        result = new Pixmap(tinfo.width, tinfo.height, Pixmap.Format.RGBA4444);
        result.setBlending(Pixmap.Blending.None);
        for (int y = 0; y < tinfo.height; y++) {
          for (int x = 0; x < tinfo.width; x++) {
            final int index = tileSrc[y * tinfo.width + x] & 0x1F;
            // The top bits a (0-7) map to (a/2 + 4a)*8, then the OR with alpha>>5 fills the low
            // bits: a=7 gives 248|7 = 255, a=4 gives 144|4 = 148, a=0 gives 0.
            final int alpha = ((((tileSrc[y * tinfo.width + x] & 0xFF) >> 5) / 2) + ((tileSrc[y * tinfo.width + x] & 0xFF) >> 5)*4)*8;
            final int pix = palette[index] & 0x00FFFFFF | (alpha | alpha>>5)<<24;
            // drawPixel takes RGBA8888, so the ARGB value is rotated right by 8 bits to move alpha
            // into the low byte.
            result.drawPixel(x, y, pix>>>24 | pix<<8);
          }
        }
      } else if (tinfo.format == 2 || tinfo.format == 3 || tinfo.format == 4) {

        // Formats 2, 3 and 4 hold palette indices of 2, 4 and 8 bits; with transparency on, color
        // 0 becomes fully clear.
        if (tinfo.transparent != 0) palette[0] = 0;

        byte[] tex;
        // Packed indices are widened to one byte per pixel so the loop can index tex by y*width+x.
        if (tinfo.format == 3) tex = ImageUtil.splitNibbles(tileSrc);
        else if (tinfo.format == 2) tex = expand2Bit(tileSrc);
        else tex = tileSrc;

        result = new Pixmap(tinfo.width, tinfo.height, Pixmap.Format.RGBA4444);
        result.setBlending(Pixmap.Blending.None);
        for (int y = 0; y < tinfo.height; y++) {
          for (int x = 0; x < tinfo.width; x++) {
            final int index = tex[y * tinfo.width + x]&0xFF;
            // Indices past the palette's end are skipped and that pixel is not drawn.
            if (index >= 0 && index < palette.length) {
              final int pix = palette[index];
              result.drawPixel(x, y, pix>>>24 | pix<<8); // right rotate
            } else {
              String message = tinfo.format + " frmt palette out of bounds (" + index + ") " + btx.header.objectSection.names[j];
            }
          }
        }
      } else if (tinfo.format == 6) {
        // Format 6: the low 3 bits index an 8-color palette.
        result = new Pixmap(tinfo.width, tinfo.height, Pixmap.Format.RGBA4444);
        result.setBlending(Pixmap.Blending.None);
        for (int y = 0; y < tinfo.height; y++) {
          for (int x = 0; x < tinfo.width; x++) {
            int index = tileSrc[y * tinfo.width + x] & 7;
            // The upper 5 bits times 8 become alpha; the sign-extended shift still yields the
            // right top byte, e.g. byte 0xFF gives alpha 248 and 0x80 gives 128.
            int alpha = (tileSrc[y * tinfo.width + x]>>3 )*8<<24;
            final int pix = (palette[index] & 0xffffff)| alpha;
            result.drawPixel(x, y, pix>>>24 | pix<<8);
          }
        }
      } else {
        // Reached by format 5, which has no decoder branch.
        result = null;
      }
    } else {
      result = null;
    }

    return result;
  }
}
