/*
 * Holds a name-to-texture map behind a shared instance whose dispose releases every texture.
 */
package com.dortarix.switch_.type;

import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class TextureCache {
    private static TextureCache INSTANCE = new TextureCache();
    private Map<String, Texture> textures;
    public static TextureCache getInstance() {
        return INSTANCE;
    }
    
    public TextureCache() {
        textures = new HashMap<>();
    }
    /**
     * Disposing before clearing releases each texture once, and the emptied map lets dispose run
     * again without touching freed textures.
     */
    public final void dispose() {
        Iterator<Texture> i = textures.values().iterator();
        while (i.hasNext()) {
            i.next().dispose();
        }
        textures.clear();
    }
}
