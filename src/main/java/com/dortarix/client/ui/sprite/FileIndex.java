/*
 * Caches per path whether a file exists, misses included, behind one lock shared by both methods.
 */
package com.dortarix.client.ui.sprite;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Remembers which game files exist, so that repeated probes (such as a theme's bg_00..bg_99) ask
 * the file system once per file. initialize() forgets what it knew, for a new theme or install.
 */
public final class FileIndex {
    private static final ObjectMap<String, Boolean> known = new ObjectMap<>();

    private FileIndex() {
    }

    public static synchronized void initialize() {
        known.clear();
    }

    public static synchronized boolean exists(FileHandle file) {
        Boolean exists = known.get(file.path());
        // A file that appears after a miss stays reported as missing until initialize() runs.
        if (exists == null) {
            exists = file.exists();
            known.put(file.path(), exists);
        }
        return exists;
    }
}
