/*
 * Resolves each asset path to a new ZipFileHandle over one shared ZipFile, so loaders read entries
 * from the archive.
 */
package com.dortarix.ax.util.files;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.util.zip.ZipFile;

/**
 * Resolves paths to ZipFileHandles
 */
public final class ZipFileHandleResolver implements FileHandleResolver {
    private final ZipFile zipFile;

    public ZipFileHandleResolver(final ZipFile zipFile) {
        this.zipFile = zipFile;
    }

    @Override
    public final FileHandle resolve(final String path) {
        // Each call makes a new handle, but all of them share the same ZipFile.
        return new ZipFileHandle(zipFile, path);
    }
}
