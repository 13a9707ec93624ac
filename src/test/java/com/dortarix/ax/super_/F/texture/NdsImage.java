/*
 * Builds cartridge images in memory in little-endian order and writes them to a file: a file name
 * table, an allocation table with a start and end offset per file id, an overlay table, then the
 * file data. The header words from 0x40 to 0x54 give each table's offset and size. open makes a
 * flat root with one overlay as the last file id and wraps the file in a BaseArchive. tree builds
 * nested directories from slash paths. narc and cells build member payloads, which soundData
 * gathers into a path map for tree.
 */
package com.dortarix.ax.super_.F.texture;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Test helper: writes a small cartridge image with named root files and one ARM9 overlay, or one
 * with a file tree (paths like "/a/0/4/8") holding NARC archives.
 */
public final class NdsImage {
    public static BaseArchive open(File file, String[] names, byte[][] files, byte[] overlay) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(0x1000).order(ByteOrder.LITTLE_ENDIAN);
        b.position(0x0C);
        b.put("IRBO".getBytes("US-ASCII"));
        int fnt = 0x200;
        b.position(fnt);
        // The root entry of the name table: sub-table at offset 8 from the table's start, first
        // file id 0, one directory.
        b.putInt(8).putShort((short) 0).putShort((short) 1);
        for (String name : names) b.put((byte) name.length()).put(name.getBytes("US-ASCII"));
        b.put((byte) 0);
        // For "a.bin" the names end at 0x200 + 8 + 6 + 1 = 0x20F, so the FAT starts at 0x210. Two
        // 8-byte entries put the overlay table at 0x220 and the data at 0x240.
        int fat = (b.position() + 3) & ~3;
        int ovt = fat + (files.length + 1) * 8;
        int data = ovt + 32;
        b.putInt(0x40, fnt).putInt(0x44, fat - fnt).putInt(0x48, fat).putInt(0x4C, (files.length + 1) * 8);
        b.putInt(0x50, ovt).putInt(0x54, 32);
        b.position(data);
        // The loop runs one past the root files, so the overlay gets file id files.length.
        for (int i = 0; i <= files.length; i++) {
            byte[] f = i < files.length ? files[i] : overlay;
            b.putInt(fat + i * 8, b.position()).putInt(fat + i * 8 + 4, b.position() + f.length);
            b.put(f);
        }
        // The word at offset 24 of the overlay entry holds that file id, tying the overlay to its
        // FAT entry.
        b.putInt(ovt + 24, files.length);
        // Only the bytes up to the end of the last file are written, not the whole 4 KiB buffer.
        Files.write(file.toPath(), java.util.Arrays.copyOf(b.array(), b.position()));
        return new BaseArchive(file, "IRB") {
        };
    }

    /** A NARC archive holding the given unnamed members. */
    public static byte[] narc(byte[]... members) {
        int dataLen = 0;
        // Members are padded to 4 bytes; for members of 16 and 5 bytes that gives 16 + 8 = 24 data
        // bytes.
        for (byte[] m : members) dataLen += (m.length + 3) & ~3;
        ByteBuffer b = ByteBuffer.allocate(16 + 12 + members.length * 8 + 16 + 8 + dataLen).order(ByteOrder.LITTLE_ENDIAN);
        b.put("NARC".getBytes()).putShort((short) 0xFFFE).putShort((short) 0x0100).putInt(b.capacity()).putShort((short) 16)
                .putShort((short) 3);
        b.put("BTAF".getBytes()).putInt(12 + members.length * 8).putInt(members.length);
        int off = 0;
        for (byte[] m : members) {
            // End offsets mark the unpadded length, while the next start skips the padding.
            b.putInt(off).putInt(off + m.length);
            off += (m.length + 3) & ~3;
        }
        b.put("BTNF".getBytes()).putInt(16).putInt(4).putShort((short) 0).putShort((short) 1);
        b.put("GMIF".getBytes()).putInt(8 + dataLen);
        for (byte[] m : members) b.put(java.util.Arrays.copyOf(m, (m.length + 3) & ~3));
        return b.array();
    }

    /** A cell bank of n cells without entries. */
    public static byte[] cells(int n) {
        // Only the two 16-byte headers are filled in, with the cell count in the second; the
        // remaining 16 + n * 8 bytes stay zero.
        ByteBuffer b = ByteBuffer.allocate(48 + n * 8).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RECN".getBytes()).putShort((short) 0xFEFF).putShort((short) 0x100).putInt(48 + n * 8).putShort((short) 16)
                .putShort((short) 1);
        b.put("KBEC".getBytes()).putInt(32 + n * 8).putShort((short) n).putShort((short) 0).putInt(24);
        return b.array();
    }

    private static byte[] narc(int count, byte[] member) {
        byte[][] members = new byte[count][];
        java.util.Arrays.fill(members, member);
        return narc(members);
    }

    /** The files of the NDS sound data that SoundArchive.loadAll reads, at their paths. */
    public static Map<String, byte[]> soundData() {
        Map<String, byte[]> files = new java.util.HashMap<>();
        for (String p : new String[] {"002", "003", "079", "049", "009", "061", "008", "125", "092", "093", "108", "011",
                "095", "006", "075", "202", "206", "131"}) {
            // Each three-digit id becomes a path of its digits, so "079" becomes /a/0/7/9; these
            // hold empty NARCs.
            files.put("/a/" + p.charAt(0) + "/" + p.charAt(1) + "/" + p.charAt(2), narc());
        }
        for (String p : new String[] {"/a/0/4/8", "/a/0/6/0", "/a/0/1/2", "/a/0/1/0"}) {
            files.put(p, narc(new byte[16]));
        }
        files.put("/a/0/1/3", new byte[0]);
        files.put("/a/0/8/5", narc(18, new byte[48]));
        files.put("/a/0/4/0", narc(46, new byte[48]));
        files.put("/wb_sound_data.sdat", new byte[64]);
        files.put("/a/0/2/1", narc(2, new byte[36]));
        // The 1432 icon members share one 48-byte array, except member 2, which is a three-cell
        // bank.
        byte[][] icons = new byte[1432][];
        java.util.Arrays.fill(icons, new byte[48]);
        icons[2] = cells(3);
        files.put("/a/0/0/7", narc(icons));
        byte[][] sprites = new byte[712 * 20][];
        java.util.Arrays.fill(sprites, new byte[48]);
        sprites[4] = cells(1);
        files.put("/a/0/0/4", narc(sprites));
        return files;
    }

    /** A cartridge image with game code `code` and the files at the given paths. */
    public static File tree(File file, String code, Map<String, byte[]> files) throws Exception {
        // Ids are assigned breadth-first, and the TreeMaps keep names sorted, so file ids follow
        // name order.
        final class Dir {
            int id;
            String name;
            final TreeMap<String, Dir> dirs = new TreeMap<>();
            final TreeMap<String, byte[]> files = new TreeMap<>();
        }
        Dir root = new Dir();
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            // The leading slash is dropped; every part except the last names a directory, created
            // the first time it is seen.
            String[] parts = e.getKey().substring(1).split("/");
            Dir d = root;
            for (int i = 0; i < parts.length - 1; i++) {
                Dir c = d.dirs.get(parts[i]);
                if (c == null) {
                    d.dirs.put(parts[i], c = new Dir());
                    c.name = parts[i];
                }
                d = c;
            }
            d.files.put(parts[parts.length - 1], e.getValue());
        }
        List<Dir> dirs = new ArrayList<>();
        dirs.add(root);
        // The list grows while it is walked, which gives breadth-first ids: root 0, then its
        // subdirectories in name order, then theirs.
        for (int i = 0; i < dirs.size(); i++) {
            dirs.get(i).id = i;
            dirs.addAll(dirs.get(i).dirs.values());
        }
        List<byte[]> order = new ArrayList<>();
        int total = 0x1000 + dirs.size() * 72 + files.size() * 24;
        for (byte[] f : files.values()) total += (f.length + 3) & ~3;
        ByteBuffer sub = ByteBuffer.allocate(dirs.size() * 64 + files.size() * 16).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer b = ByteBuffer.allocate(total).order(ByteOrder.LITTLE_ENDIAN);
        int fnt = 0x200;
        b.position(0x0C);
        b.put(code.getBytes("US-ASCII"));
        for (Dir d : dirs) {
            // Sub-table offsets count from the start of the name table, which begins with the main
            // table of 8 bytes per directory.
            b.putInt(fnt + d.id * 8, dirs.size() * 8 + sub.position());
            // A directory's first file id is the number of files already assigned, since ids
            // follow the walk.
            b.putShort(fnt + d.id * 8 + 4, (short) order.size());
            b.putShort(fnt + d.id * 8 + 6, (short) (d.id == 0 ? dirs.size() : 0xF000));
            for (Map.Entry<String, byte[]> f : d.files.entrySet()) {
                sub.put((byte) f.getKey().length()).put(f.getKey().getBytes("US-ASCII"));
                order.add(f.getValue());
            }
            for (Dir c : d.dirs.values()) {
                // A subdirectory entry sets bit 0x80 on its length byte and ends with 0xF000 plus
                // the child's id.
                sub.put((byte) (0x80 | c.name.length())).put(c.name.getBytes("US-ASCII")).putShort((short) (0xF000 | c.id));
            }
            sub.put((byte) 0);
        }
        b.position(fnt + dirs.size() * 8);
        b.put(sub.array(), 0, sub.position());
        int fat = (b.position() + 3) & ~3;
        int ovt = fat + order.size() * 8;
        b.putInt(0x40, fnt).putInt(0x44, fat - fnt).putInt(0x48, fat).putInt(0x4C, order.size() * 8);
        b.putInt(0x50, ovt).putInt(0x54, 0);
        // File data starts on a 16-byte boundary at least 32 bytes past the empty overlay table.
        b.position((ovt + 32 + 15) & ~15);
        for (int i = 0; i < order.size(); i++) {
            byte[] f = order.get(i);
            b.putInt(fat + i * 8, b.position()).putInt(fat + i * 8 + 4, b.position() + f.length);
            b.put(java.util.Arrays.copyOf(f, (f.length + 3) & ~3));
        }
        Files.write(file.toPath(), java.util.Arrays.copyOf(b.array(), b.position()));
        return file;
    }
}
