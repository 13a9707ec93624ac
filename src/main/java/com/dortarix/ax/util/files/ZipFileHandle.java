/*
 * Adapts one zip entry to libGDX's FileHandle. The entry is looked up once at construction, and
 * read, exists and length all answer from it. child, sibling and parent build new handles on the
 * same ZipFile by path arithmetic, always with '/' separators.
 */
package com.dortarix.ax.util.files;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A read-only file handle on an entry of a zip file, so that loaders can resolve a map and the
 * files it names from inside a mod archive.
 */
public final class ZipFileHandle extends FileHandle {
    private final ZipFile zipFile;
    private final ZipEntry entry;

    public ZipFileHandle(ZipFile zipFile, String path) {
        // Backslashes become '/' before the lookup, since zip entry names use forward slashes.
        super(path.replace('\\', '/'), FileType.Classpath);
        this.zipFile = zipFile;
        this.entry = zipFile.getEntry(path());
    }

    @Override
    public InputStream read() {
        // A missing entry is reported only when read is called; construction itself never fails
        // for an absent path.
        if (entry == null) throw new GdxRuntimeException("File not found: " + path() + " (" + zipFile.getName() + ")");
        try {
            return zipFile.getInputStream(entry);
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading file: " + path(), e);
        }
    }

    @Override
    public FileHandle child(String name) {
        // An empty path is the archive root, so its children get no leading slash.
        return new ZipFileHandle(zipFile, path().isEmpty() ? name : path() + "/" + name);
    }

    @Override
    public FileHandle sibling(String name) {
        return parent().child(name);
    }

    @Override
    public FileHandle parent() {
        File parent = file().getParentFile();
        // A top-level entry has no parent path and maps to the root handle "".
        return new ZipFileHandle(zipFile, parent == null ? "" : parent.getPath());
    }

    @Override
    public boolean exists() {
        return entry != null;
    }

    @Override
    public long length() {
        // ZipEntry.getSize returns -1 when the size is unknown.
        return entry == null ? 0 : entry.getSize();
    }
}
