package com.dortarix.client.rom;

import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.util.DataException;
import com.dortarix.ax.util.GameException;
import com.dortarix.ax.super_.registry.VersionRegistry;
import com.dortarix.ax.super_.registry.Symbol;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RomFile {

    private static final Logger LOG = LoggerFactory.getLogger(RomFile.class);

    public final File file;
    public final String code;      // The internal ROM code as a string (ex: BPEE)
    private final int codeInt;     // code as an integer instead of string
    public final byte version;
    public final Symbol romType;   // Registry entry for this ROM
    private final RomVersion romVersion; // additional rom metadata
    private final ByteBuffer data;

    public RomFile(File file) throws IOException {
        this.file = file;

        try {
            // Get internal rom code and metadata
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r"); // read-only
            // The 4-byte game code sits at 0xAC in the header, and the version byte at 0xBC.
            randomAccessFile.seek(0xAC); // Internal ROM code starts at 0xAC
            byte[] codeBytes = new byte[4];
            randomAccessFile.read(codeBytes);
            code = new String(codeBytes);
            ByteBuffer codeBytebuf = ByteBuffer.wrap(codeBytes);
            // Read little-endian, so "BPEE" (0x42 0x50 0x45 0x45) becomes 0x45455042.
            codeInt = codeBytebuf.order(ByteOrder.LITTLE_ENDIAN).getInt();
            // Get the ROM version revision number at byte 188 dec or BC hex
            randomAccessFile.seek(0xBC);
            version = randomAccessFile.readByte(); // Grab the single byte for version
            randomAccessFile.close();
        } catch (IOException e) {
            throw new IOException("Error opening file: " + file.getPath());
        }

        // Match up the rom code item to the registry
        romType = VersionRegistry.getVersion(code, version, this);

        // A known code with an unsupported version throws GameException, and an unknown code
        // throws DataException. Both happen before the file is mapped.
        if (romType == null) {
            if (VersionRegistry.hasVersion(code))
                throw new GameException(BufferUtils2.toHexString(code.getBytes()) + " v" + version + " is not currently a supported rom type.");

            throw new DataException(BufferUtils2.toHexString(code.getBytes()) + " v" + version + " is not currently a supported rom type.");
        }

        // Look up the offset table for this game code and version
        romVersion = RomVersion.find(code, version);

        // Map the rom file read-only
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
            // The whole file is mapped, and the mapping stays valid after the file is closed.
            data = randomAccessFile.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, randomAccessFile.length()).order(ByteOrder.LITTLE_ENDIAN);
            randomAccessFile.close();
        } catch (IOException e) {
            throw new IOException("Error opening file: " + file, e);
        }

        // A version byte of 0 is logged as "v1.0".
        LOG.info("Loaded GBA ROM " + code.trim() + " v1." + version);
    }

    // Sets endian order as little = GBA format.
    public final ByteBuffer getBuffer() {
        // A slice starts big-endian whatever the source order, so the order must be set again.
        // Each caller gets its own position and limit.
        return this.data.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    public final byte getRegion() {
        // romVersion is null when no offset table matches, so the region then falls back to
        // romType.flags.
        return this.romVersion != null ? this.romVersion.getRegionCode() : this.romType.flags;
    }

    public final String getDisplayName() {
        return this.code + " v1." + this.version;
    }

}
