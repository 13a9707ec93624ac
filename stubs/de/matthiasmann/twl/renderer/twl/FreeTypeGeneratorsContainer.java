// Stand-in for the TWL libGDX renderer (de.matthiasmann.twl.renderer.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer.twl;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.HashMap;

/**
 * Shares one FreeType generator per font file and face among the fonts made from it, and
 * disposes it when the last of them is destroyed.
 */
class FreeTypeGeneratorsContainer {

    private static final class Entry {
        final FreeTypeFontGenerator generator;
        int users;

        Entry(FreeTypeFontGenerator generator) {
            this.generator = generator;
        }
    }

    private final HashMap<String, Entry> generators = new HashMap<String, Entry>();

    private static String key(FileHandle file, int faceIndex) {
        return file.path() + "#" + faceIndex;
    }

    FreeTypeFontGenerator get(FileHandle file, int faceIndex) {
        String key = key(file, faceIndex);
        Entry e = generators.get(key);
        if (e == null) {
            e = new Entry(new FreeTypeFontGenerator(file, faceIndex));
            generators.put(key, e);
        }
        e.users++;
        return e.generator;
    }

    void dispose(FileHandle file, int faceIndex) {
        String key = key(file, faceIndex);
        Entry e = generators.get(key);
        if (e != null && --e.users <= 0) {
            generators.remove(key);
            e.generator.dispose();
        }
    }
}
