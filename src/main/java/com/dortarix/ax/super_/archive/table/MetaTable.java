/*
 * Treats the meta block as a Region and reads its 64-byte header: magic, one value, eight table
 * offsets and 24 skipped bytes. It then parses a name table at each offset. Offsets count from the
 * start of the meta block, because all reads go through this region's slice. The second table is
 * parsed as a StringTable, and the rest as plain NameTables.
 */
package com.dortarix.ax.super_.archive.table;

import com.dortarix.ax.super_.archive.ArchiveFile;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class MetaTable extends Region {
    private int fourthTableOffset;
    private int fifthTableOffset;
    private int eighthTableOffset;
    private int thirdTableOffset;
    private int seventhTableOffset;
    private int sixthTableOffset;
    private int secondTableOffset;
    private int firstTableOffset;
    private int headerValue;
    public NameTable[] tables;
    public byte[] magic;

    public MetaTable(ArchiveFile archive) {
        super(archive, archive.metaOffset, archive.metaSize);
        // The slice starts at metaOffset, so position 0 here is the first byte of the meta block.
        ByteBuffer buffer = this.slice();
        this.magic = new byte[4];
        buffer.get(this.magic);
        this.headerValue = buffer.getInt();
        this.firstTableOffset = buffer.getInt();
        this.secondTableOffset = buffer.getInt();
        this.thirdTableOffset = buffer.getInt();
        this.fourthTableOffset = buffer.getInt();
        this.fifthTableOffset = buffer.getInt();
        this.sixthTableOffset = buffer.getInt();
        this.seventhTableOffset = buffer.getInt();
        this.eighthTableOffset = buffer.getInt();
        ((Buffer) buffer).position(buffer.position() + 24);
        this.tables = new NameTable[8];
        int[] offsets = new int[]{this.firstTableOffset, this.secondTableOffset, this.thirdTableOffset, this.fourthTableOffset, this.fifthTableOffset, this.sixthTableOffset, this.seventhTableOffset, this.eighthTableOffset};

        for(int i = 0; i < 8; ++i) {
            ((Buffer) buffer).position(offsets[i]);
            // The second table also carries nested name lists.
            if (i == 1) {
                this.tables[i] = new StringTable(buffer);
            } else {
                this.tables[i] = new NameTable(buffer);
            }
        }

    }
}
