/*
 * Parses a directory block at a section's offset in an archive buffer into a tree of Folder
 * objects whose Sections point at file data. The block holds start/end ranges followed by a table
 * of folder records. Each record either names its files and sub folders or, with an offset below
 * 8, covers every remaining range under numbered names with an extension sniffed from the data.
 * Records collect in table.nodes, and buildNode then links them from record 0 and sets label
 * paths; each parse overwrites header and table and moves the archive buffer's position.
 */
package com.dortarix.ax.super_.codec.case_;

import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.format.default_.Section;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class TreeArchiveReader {
    /**
     * Written out in full because the inner class Header below shadows the imported name.
     */
    private com.dortarix.client.assets.format.data.Header reader;
    public Header header = new Header();
    public final class Header {
        public byte[] signature;
        public int rangeCount;
        public int rangeBase;
        public Range[] ranges;
    }
    public final class Range {
        public int start;
        public int end;
    }

    public final Folder parse(BaseArchive archive, Section file) {

        final ByteBuffer buffer = archive.getBuffer();
        ((Buffer) buffer).position(file.offset);
        reader = new com.dortarix.client.assets.format.data.Header(buffer);
        header.signature = new byte[4];
        buffer.get(header.signature);
        // rangeBase precedes rangeCount in the data, the reverse of their declaration order.
        header.rangeBase = buffer.getInt();
        header.rangeCount = buffer.getInt();
        header.ranges = new Range[header.rangeCount];

        for (int i = 0; i < header.rangeCount; ++i) {
            header.ranges[i] = new Range();
            header.ranges[i].start = buffer.getInt();
            header.ranges[i].end = buffer.getInt();
        }

        table.tag = new byte[4];
        buffer.get(table.tag);
        table.dataOffset = buffer.getInt();
        table.nodes = new ArrayList<>();

        // Start of the folder records; name-list offsets are relative to it, and file data begins
        // dataOffset bytes past it.
        int tableBase = buffer.position();

        int font = buffer.position() + table.dataOffset;
        ((Buffer) buffer).position(buffer.position() + 6);
        // Peeks at bytes 6 and 7 of the first record, its length field, as the record count, then
        // steps back 8 bytes to read that record normally.
        short folderCount = buffer.getShort();
        ((Buffer) buffer).position(buffer.position() - 8);

        for (int f = 0; f < folderCount; ++f) {
            Node2 folder = new Node2();
            folder.offset = buffer.getInt();
            folder.baseIndex = buffer.getShort();
            folder.length = buffer.getShort();
            // A folder's files take consecutive range indices starting at its baseIndex.
            int currentBaseIndex = folder.baseIndex;

            if (folder.offset >= 8) {
                //named entries: each starts with a length byte whose high bit marks a sub folder.
                int position = buffer.position();
                ((Buffer) buffer).position(tableBase + folder.offset);
                // Sized to the largest length the low 7 bits can give.
                byte[] vIn = new byte[127]; //a valid file name count cannot have the sign bit set.
                while (true) {
                    byte value = buffer.get();
                    if (value == 0) {
                        break;
                    }
                    boolean isFile = (value & 0x80) == 0;
                    byte length = (byte) (value & 0x7F);
                    buffer.get(vIn, 0, length);
                    // Decoded with the platform default charset.
                    String valueString = new String(vIn, 0, length);
                    if (isFile) {
                        // Range starts are relative to the data start: start 64 and end 96 give a
                        // 32-byte section at font + 64.
                        int start = header.ranges[currentBaseIndex].start + font;
                        int length2 = header.ranges[currentBaseIndex].end - header.ranges[currentBaseIndex].start;
                        Section sr = new Section(archive, valueString, start, length2, (short) currentBaseIndex);
                        folder.files.add(sr);
                        currentBaseIndex++;
                    } else {
                        //sub folder
                        Folder subFolder = new Folder();
                        subFolder.path = valueString;
                        // The short after a sub folder entry has low 12 bits that buildNode uses
                        // to pick that folder's record in table.nodes.
                        subFolder.kind = buffer.getShort();
                        folder.folders.add(subFolder);
                    }
                }
                // After the record is stored, the position saved before the name list is restored
                // so the next record reads in sequence.
                table.nodes.add(folder);
                ((Buffer) buffer).position(position);
            } else {
                // Takes every range from baseIndex to the end, named by its index.
                for (int n = folder.baseIndex; n < header.rangeCount; ++n) {
                    int start = header.ranges[currentBaseIndex].start + font;
                    int length2 = header.ranges[currentBaseIndex].end - header.ranges[currentBaseIndex].start;
                    Section sr = new Section(archive, String.valueOf(currentBaseIndex), start, length2, (short) currentBaseIndex);
                    currentBaseIndex++;
                    //sniff the extension from the first bytes
                    int position = buffer.position();
                    ((Buffer) buffer).position(sr.offset);
                    byte[] data;
                    // At most the first 4 bytes are sniffed, fewer for shorter sections.
                    if (sr.length < 4) {
                        data = new byte[sr.length];
                    } else {
                        data = new byte[4];
                    }
                    buffer.get(data);
                    String extension = ".";
                    for (int i1 = 0; i1 < data.length; ++i1) {
                        if (Character.isLetterOrDigit(data[i1]) || data[i1] == (byte) ' ') {
                            extension += (char) data[i1];
                        }
                    }
                    // The extension is kept only when all 4 bytes are letters, digits or spaces:
                    // bytes ABCD turn section 7 into 7.ABCD, while AB followed by two zero bytes
                    // gives 7.bin.
                    if (extension.equals(".") || extension.length() != 5 || sr.length < 4) {
                        sr.name += ".bin";
                    } else {
                        sr.name += extension;
                    }
                    ((Buffer) buffer).position(position);
                    folder.files.add(sr);
                }
                table.nodes.add(folder);
            }
        }

        // 0xF000 & 4095 is 0, so the tree starts at the first record; the root's path is then
        // replaced by the section's name.
        Folder rootNode = buildNode(table.nodes, 0xF000, "", file.label);
        rootNode.path = file.name;
        return rootNode;
    }

    public Table2 table = new Table2();
    public final class Table2 {
        public byte[] tag;
        public int dataOffset;
        public List<Node2> nodes;
    }

    public final class Node2 {
        public int offset;
        public int baseIndex;
        public int length;
        public List<Section> files = new ArrayList<Section>();

        public List<Folder> folders = new ArrayList<Folder>();
    }
    /**
     * Picks the record by the low 12 bits of which, keeps the full value as kind, shares the
     * record's file list by reference and recurses into each sub folder. Labels chain as parent
     * label plus path plus a slash, then section name: label arc, sub folder gfx and file a.bin
     * give arc/gfx/a.bin.
     */
    private Folder buildNode(List<Node2> nodes, int which, String name, String baseLabel) {
        Node2 data = nodes.get(which & 4095);
        Folder node = new Folder();
        node.path = name;
        node.kind = (short) which;
        node.sections = data.files;
        node.name = baseLabel + name + "/";
        String nodeLabel = node.name;

        for (Folder f : data.folders) {
            node.children.add(buildNode(nodes, f.kind, f.path, nodeLabel));
        }


        for (Section b : node.sections) {
            b.label = nodeLabel + b.name;
        }
        return node;
    }
}
