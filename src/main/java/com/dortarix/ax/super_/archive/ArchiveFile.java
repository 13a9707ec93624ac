/*
 * Maps a Section's data into a ByteBuffer and reads a fixed header of table offsets and sizes. It
 * then builds the optional meta table, the track table and the entry list. Each of those reads its
 * own view of the same bytes through newLittleEndianBuffer, using the offset fields stored here,
 * so those fields must be set before the tables are constructed. Last, it reads a 16-byte info
 * block into the inner Header. The data buffer is released on finalization unless externalBuffer
 * says another owner holds it.
 */
package com.dortarix.ax.super_.archive;

import com.badlogic.gdx.utils.BufferUtils;
import com.dortarix.ax.super_.archive.table.EntryList;
import com.dortarix.ax.super_.archive.table.MetaTable;
import com.dortarix.ax.super_.archive.table.TrackTable;
import com.dortarix.ax.super_.format.default_.Section;
import com.dortarix.ax.super_.F.texture.BaseArchive;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ArchiveFile {
    private final Section reader;
    private final Header header;
    private final BaseArchive source;
    public final EntryList entryList;
    public final TrackTable trackTable;
    public MetaTable metaTable;
    private com.dortarix.client.assets.format.data.Header index;

    public int length;
    public int flags;
    public int infoOffset;
    public int listOffset;
    public int trackSize;
    public int trackOffset;
    public int metaSize;
    public int metaOffset;
    private final int reserved;
    public ByteBuffer data;
    public boolean externalBuffer;

    /**
     * The order of steps matters: data must be open before any view is made, and the offset and
     * size fields must be filled in before MetaTable, TrackTable and EntryList are built, because
     * their constructors read those fields back from this object.
     */
    public ArchiveFile(BaseArchive source, Section reader) {
        this.metaTable = null;
        this.header = new Header();
        this.source = source;
        this.reserved = 0;
        this.reader = reader;
        this.data = reader.openBuffer(false);
        // This is a private view that starts at byte 0, so moving its position here does not
        // disturb any other view of the data.
        ByteBuffer buffer = this.newLittleEndianBuffer();
        this.index = new com.dortarix.client.assets.format.data.Header(buffer);
        // The eight ints are read in file order from the buffer's position after the index header
        // is built, so swapping any two of these reads swaps the values of those fields.
        this.metaOffset = buffer.getInt();
        this.metaSize = buffer.getInt();
        this.trackOffset = buffer.getInt();
        this.trackSize = buffer.getInt();
        this.listOffset = buffer.getInt();
        this.flags = buffer.getInt();
        this.infoOffset = buffer.getInt();
        this.length = buffer.getInt();
        ((Buffer) buffer).position(buffer.position() + 16);
        // When metaSize is zero, metaTable stays null, so callers must check it before use.
        if (this.metaSize != 0) {
            this.metaTable = new MetaTable(this);
        }

        ((Buffer) buffer).position(this.trackOffset);
        // TrackTable and EntryList open their own buffers from trackOffset/trackSize and
        // listOffset, so they do not read from this local position.
        this.trackTable = new TrackTable(this);
        this.entryList = new EntryList(this);
        ((Buffer) buffer).position(this.infoOffset);
        this.header.info.tag = new byte[4];
        buffer.get(this.header.info.tag);
        this.header.info.kind = buffer.getInt();
        this.header.info.value = buffer.getInt();
        ((Buffer) buffer).position(buffer.position() + 4);
    }

    /**
     * duplicate() shares the bytes but has its own position and limit, and its byte order is
     * big-endian, so the order is set here. Position 0 makes every table offset count from the
     * start of the data.
     */
    public final ByteBuffer newLittleEndianBuffer() {
        ByteBuffer buffer = this.data.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    protected final void finalize() throws Throwable {
        // Only a buffer this object owns is freed, and data is set to null so a second call cannot
        // free it again.
        if (!this.externalBuffer && this.data != null) {
            BufferUtils.disposeUnsafeByteBuffer(this.data);
            this.data = null;
        }

        super.finalize();
    }

    /**
     * Holds the info block read at infoOffset. It is an inner class, so it is only created through
     * an ArchiveFile.
     */
    public final class Header {
        public HeaderInfo info;

        public final class HeaderInfo {
            public byte[] tag;
            public int kind;
            public int value;
        }

        public Header() {
            this.info = new HeaderInfo();
        }
    }
}
