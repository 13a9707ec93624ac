/*
 * Resolves asset paths as internal files after prepending a fixed prefix; prefix "data/" and path
 * "a.png" resolve "data/a.png".
 */
package com.dortarix.ax.util.files;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public final class PrefixedFileHandleResolver extends InternalFileHandleResolver {
    private String prefix;
    
    public PrefixedFileHandleResolver(final String prefix) {
        this.prefix = prefix;
    }
    
    @Override
    public final FileHandle resolve(final String path) {
        // No separator is inserted, so the prefix must end with one if needed.
        return super.resolve(prefix+path);
    }
}
