/*
 * Opens a cartridge image: reads its header, rejects unsupported game codes, maps the file into
 * memory, then builds the file tree and lets subclasses load texts and sound. Readers take their
 * own little-endian view of the mapped image through getBuffer, so they never share a position.
 */
package com.dortarix.ax.super_.F.texture;

import com.dortarix.ax.super_.archive.ArchiveFile;
import com.dortarix.ax.util.DataException;
import com.dortarix.client.engine.resource.text.MoveButton;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;

/**
 * A cartridge image with a file system: the header, the whole file mapped read-only and the
 * directory tree built from the header's name and allocation tables. Only images whose game code
 * starts with one of the given three-letter codes are accepted.
 */
public abstract class BaseArchive {
    public final File file;
    public final ArchiveHeader header;
    private final ByteBuffer data;
    private final ArchiveTree tree;
    /** The sound data file, opened by loadSoundData. */
    public ArchiveFile soundData;
    /** The message and story text archives, read by loadTexts. */
    public MoveButton messages, storyline;

    protected BaseArchive(File file, String... codes) {
        this.file = file;
        this.header = new ArchiveHeader(this);
        // Checked before mapping, so an unsupported image fails with a DataException naming its
        // code.
        if (!Arrays.asList(codes).contains(header.shortRevision)) {
            throw new DataException(header.revision + " is not a supported rom type for " + file.getName());
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            // The mapping stays valid after the try block closes the file.
            this.data = raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, raf.length());
        } catch (IOException e) {
            throw new DataException("Error opening file: " + file.getPath());
        }
        // The order matters: the header's blocks are loaded from the mapped image first, the tree
        // is built after them, and the two hooks run last.
        header.loadBlocks(this);
        this.tree = new ArchiveTree(this);
        // These hooks run inside the superclass constructor, before a subclass's own fields are
        // initialised, so overrides must not rely on those fields.
        loadTexts();
        loadSoundData();
    }

    /** Each caller gets its own position and limit over the whole image. */
    public final ByteBuffer getBuffer() {
        // A duplicate shares the bytes but not the position, limit or order, so the little-endian
        // order is set each time.
        return data.duplicate().order(ByteOrder.LITTLE_ENDIAN);
    }

    public final ByteBuffer newLittleEndianBuffer() {
        return getBuffer();
    }

    public final ArchiveTree getTree() {
        return tree;
    }

    public byte getFormatId() {
        return 0;
    }

    /**
     * The language of the game in the archive, from the region letter that ends its game code
     * (header.revision); "" when the letter names none.
     */
    public String getLanguage() {
        // e.g. a revision ending in 'D' gives "de"; a revision that is not four characters long
        // switches on a space and gives "".
        switch (header.revision.length() == 4 ? header.revision.charAt(3) : ' ') {
            case 'E': case 'O': case 'P': return "en";
            case 'F': return "fr";
            case 'D': return "de";
            case 'S': return "es";
            case 'I': return "it";
            case 'J': return "ja";
            case 'K': return "ko";
            default: return "";
        }
    }

    protected void loadTexts() {
    }

    protected void loadSoundData() {
    }
}
