package com.dortarix.ax.super_.F.texture;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** Test helper: writes a small cartridge image with named root files and one ARM9 overlay. */
public final class NdsImage {
    public static BaseArchive open(File file, String[] names, byte[][] files, byte[] overlay) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(0x1000).order(ByteOrder.LITTLE_ENDIAN);
        b.position(0x0C);
        b.put("IRBO".getBytes("US-ASCII"));
        int fnt = 0x200;
        b.position(fnt);
        b.putInt(8).putShort((short) 0).putShort((short) 1);
        for (String name : names) b.put((byte) name.length()).put(name.getBytes("US-ASCII"));
        b.put((byte) 0);
        int fat = (b.position() + 3) & ~3;
        int ovt = fat + (files.length + 1) * 8;
        int data = ovt + 32;
        b.putInt(0x40, fnt).putInt(0x44, fat - fnt).putInt(0x48, fat).putInt(0x4C, (files.length + 1) * 8);
        b.putInt(0x50, ovt).putInt(0x54, 32);
        b.position(data);
        for (int i = 0; i <= files.length; i++) {
            byte[] f = i < files.length ? files[i] : overlay;
            b.putInt(fat + i * 8, b.position()).putInt(fat + i * 8 + 4, b.position() + f.length);
            b.put(f);
        }
        b.putInt(ovt + 24, files.length);
        Files.write(file.toPath(), java.util.Arrays.copyOf(b.array(), b.position()));
        return new BaseArchive(file, "IRB") {
        };
    }
}
