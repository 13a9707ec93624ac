/*
 * Exposes an existing OutputStream through the libGDX FileHandle API so code that writes to files
 * can write to it instead. All four read methods throw, and both write methods return the same
 * stream on every call, ignoring append and the buffer size.
 */
package com.dortarix.ax.util.files;

import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Allows an OutputStream to be written to using the FileHandle API.
 */
public final class OutputFileHandle extends FileHandle {
    private OutputStream output;

    /**
     * The base constructor is called without a path, so the handle carries no file name.
     */
    public OutputFileHandle(final OutputStream output) {
        this.output = output;
    }

    @Override
    public final BufferedInputStream read(final int bufferSize) {
        throw new RuntimeException("Unsupported");
    }
    @Override
    public final InputStream read() {
        throw new RuntimeException("Unsupported");
    }
    @Override
    public final int readBytes(final byte[] dst, final int offset, final int size) {
        throw new RuntimeException("Unsupported");
    }
    @Override
    public final byte[] readBytes() {
        throw new RuntimeException("Unsupported");
    }

    @Override
    public final OutputStream write(final boolean append) {
        return output;
    }
    @Override
    public final OutputStream write(final boolean append, final int bufferSize) {
        // Delegates so both overloads return the one wrapped stream.
        return write(append);
    }
}
