/*
 * Presents the first size bytes of an in-memory array as a read-only libGDX FileHandle, so code
 * that loads from files can read from memory instead. Every read builds a new stream from the
 * array's start, and both write methods throw. The handle reports a placeholder path until
 * withPath gives it a real name.
 */
package com.dortarix.ax.util.files;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.dortarix.ax.util.BufferUtils2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Allows a byte[] to be read using the FileHandle API.
 */
public final class ByteArrayFileHandle extends FileHandle {
    private byte[] data;
    private int offset, length;
    
    public ByteArrayFileHandle(byte[] data, int size) {
        // The path passed here is only a placeholder so the base constructor has a file; withPath
        // replaces it.
        super("fake", Files.FileType.Absolute);
        this.data = data;
        this.offset = 0;
        this.length = size;
    }
    
    /** Sets the path this handle reports and returns the same handle. */
    public final FileHandle withPath(final String name) {
        // FileHandle derives name, extension and path from this protected field, so changing it
        // changes what the handle reports.
        this.file = new File(name);
        return this;
    }
    
    @Override
    public final InputStream read() {
        // A fresh stream on each call keeps reads independent; length limits what can be read even
        // when the array is longer.
        return new ByteArrayInputStream(data, offset, length);
    }
    @Override
    public final int readBytes(final byte[] dst, final int dstOffset, final int size) {
        try {
            // Copies at most size bytes from the start of the data and returns the count, or -1
            // when length is zero.
            return read().read(dst, dstOffset, size);
        } catch (IOException ex) {
            // The checked IOException is rethrown unchecked to fit the overridden signature.
            throw new RuntimeException(ex);
        }
    }
    @Override
    public final byte[] readBytes() {
        try {
            return BufferUtils2.readAll(read());
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    @Override
    public final OutputStream write(boolean append) {
        throw new RuntimeException("Unsupported");
    }
    @Override
    public final OutputStream write(boolean append, int bufferSize) {
        throw new RuntimeException("Unsupported");
    }
}
