/*
 * Reads one frame table from section index+62 of the folder parsed from "/a/1/3/1". The first
 * eight bytes fill header and footer. Four-byte records are then collected until one does not
 * start with 1 or fewer than four bytes remain. The getters clamp bad indices instead of throwing.
 */
package com.dortarix.ax.super_.F.at.sprite;

import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.format.default_.Folder;

import gnu.trove.list.array.TByteArrayList;

import java.nio.ByteBuffer;

public final class AnimationTable {
    public byte[] header = new byte[4];
    public byte[] footer = new byte[4];

    private byte[] frameValues;
    public byte[] frameIndices;

    public SoundArchive archive;
    public int index;

    public AnimationTable(SoundArchive archive, int index) {
        // Any index outside 1..6 falls back to 1, so only sections 63 through 68 can be read; for
        // example, 0 or 7 reads section 63.
        if (index <= 0 || index > 6) index = 1;

        this.archive = archive;
        this.index = index;

        Folder folder = new TreeArchiveReader().parse(archive, archive.getTree().getFile("/a/1/3/1"));

        ByteBuffer buf = folder.sections.get(index+62).openBuffer(false);

        buf.get(header);
        buf.get(footer);


        TByteArrayList frameValues = new TByteArrayList();

        TByteArrayList frameIndices = new TByteArrayList();

        // Records of four bytes: marker 1, frame value, frame index, one skipped byte
        while (buf.remaining() > 3) {
            byte value = buf.get();

            // The first byte that is not 1 ends the table. It is consumed, and the rest of that
            // record is left unread.
            if (value != 1) {
                break;
            }

            byte main = buf.get();

            frameValues.add(main);
            frameIndices.add(buf.get());

            buf.get();
        }

        this.frameIndices = frameIndices.toArray();
        this.frameValues = frameValues.toArray();
    }

    public final byte getHeaderByte(int idx) {
        // Out-of-range indices return the last header byte, header[3].
        if (idx < 0 || idx >= header.length) idx = 3;

        return header[idx];
    }

    public final int getFrameIndex(int idx) {
        if (idx < 0 || idx >= frameIndices.length) idx = 0;

        return frameIndices[idx];
    }

    public final byte getFrameValue(int idx) {
        // Checking against frameIndices works for frameValues too, since each loop pass adds
        // exactly one value to both lists.
        if (idx < 0 || idx >= frameIndices.length) idx = 0;

        return frameValues[idx];
    }
}
