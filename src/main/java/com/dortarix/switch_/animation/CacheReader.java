/*
 * Starts a daemon thread in its constructor that reads a file to its end in 64 KiB chunks,
 * discards the data, then sets a volatile flag that callers poll with isFinished. Read errors are
 * logged and still set the flag, so a poller never waits forever after a failure.
 */
package com.dortarix.switch_.animation;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the model cache file once in the background, so that mapping and indexing it afterwards
 * does not stall a frame. A missing file finishes at once.
 */
public class CacheReader {
    private static final Logger LOG = LoggerFactory.getLogger(CacheReader.class);
    /**
     * Volatile, so the polling thread sees the reader thread's write without locking.
     */
    private volatile boolean finished;

    public CacheReader(final FileHandle file) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (file.exists()) {
                    byte[] chunk = new byte[65536];
                    try (InputStream in = file.read()) {
                        // read returns -1 at the end of the stream, which ends the loop; a return
                        // of 0 would also end it.
                        while (in.read(chunk) > 0) {
                            // read through, nothing kept
                        }
                    } catch (IOException | RuntimeException e) {
                        // RuntimeException is caught too, so finished is still set after an
                        // unexpected failure.
                        LOG.warn("Could not read " + file.path(), e);
                    }
                }
                // Reached on every path, including a missing file and a failed read.
                finished = true;
            }
        }, "CacheReader");
        // A daemon thread does not keep the JVM running at exit.
        thread.setDaemon(true);
        thread.start();
    }

    public boolean isFinished() {
        return finished;
    }
}
