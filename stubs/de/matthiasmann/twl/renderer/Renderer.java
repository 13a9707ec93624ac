// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.utils.viewport.Viewport;
import de.matthiasmann.twl.Rect;
import de.matthiasmann.twl.theme.ThemeManager;
import de.matthiasmann.twl.utils.StateSelect;
import java.net.URL;

/** What GUI and the theme need from a renderer; the in-tree TWLRenderer implements it over libGDX. */
public interface Renderer {

    CacheContext createNewCacheContext();

    void setActiveCacheContext(CacheContext cc);

    CacheContext getActiveCacheContext();

    boolean startRendering();

    void endRendering();

    int getWidth();

    int getHeight();

    Viewport getViewport();

    SpriteCache getCache();

    Font loadFont(URL url, ThemeManager theme, String description, StateSelect select, FontParameter... parameterList);

    Texture loadTexture(URL url, String format, String filter);

    LineRenderer getLineRenderer();

    OffscreenRenderer getOffscreenRenderer();

    FontMapper getFontMapper();

    DynamicImage createDynamicImage(int width, int height);

    Image createGradient(Gradient gradient);

    void clipEnter(int x, int y, int w, int h);

    void clipEnter(Rect rect);

    boolean clipIsEmpty();

    void clipLeave();

    void setCursor(MouseCursor cursor);

    void setMousePosition(int mouseX, int mouseY);

    void setMouseButton(int button, boolean state);

    void pushGlobalTintColor(float r, float g, float b, float a);

    void popGlobalTintColor();
}
