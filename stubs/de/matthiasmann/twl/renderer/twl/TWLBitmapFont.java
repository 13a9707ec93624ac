// Stand-in for the TWL libGDX renderer (de.matthiasmann.twl.renderer.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer.twl;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.io.IOException;
import java.net.URL;

/**
 * A pre-rendered bitmap font (.fnt with its page images), loaded through the URL's FileHandle
 * content like the renderer's other resources.
 */
public class TWLBitmapFont {

    private final BitmapFont font;

    private TWLBitmapFont(BitmapFont font) {
        this.font = font;
    }

    public static TWLBitmapFont loadFont(TWLRenderer renderer, URL url) throws IOException {
        Object content = url.getContent();
        if (!(content instanceof FileHandle) || !((FileHandle) content).exists()) {
            throw new IOException("font file not found: " + url);
        }
        // flipped to match the renderer's y-down camera
        return new TWLBitmapFont(new BitmapFont((FileHandle) content, true));
    }

    public BitmapFont getFont() {
        return font;
    }

    public void destroy() {
        font.dispose();
    }
}
