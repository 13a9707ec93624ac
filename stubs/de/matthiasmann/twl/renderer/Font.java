// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import de.matthiasmann.twl.HAlignment;
import de.matthiasmann.twl.theme.ThemeManager;
import de.matthiasmann.twl.utils.StateSelect;

/** A font as the widgets measure and draw with it; the in-tree TWLFont implements it over libGDX. */
public interface Font extends Resource {

    void init(ThemeManager manager);

    String getName();

    boolean isCopy();

    Font clone(String name, StateSelect stateSelect, FontParameter... parameters);

    boolean isProportional();

    int getBaseLine();

    int getLineHeight();

    float getLineHeightF();

    int getSpaceWidth();

    int getEM();

    int getEX();

    BitmapFont getFont();

    SpriteBatch getBatch();

    int computeTextWidth(CharSequence str);

    int computeTextWidth(CharSequence str, int start, int end);

    int computeMultiLineTextWidth(CharSequence str);

    int computeVisibleGlpyhs(CharSequence str, int start, int end, int width);

    int drawText(AnimationState as, int x, int y, CharSequence str);

    int drawText(AnimationState as, int x, int y, CharSequence str, int start, int end);

    int drawMultiLineText(AnimationState as, int x, int y, CharSequence str, int width, HAlignment align);

    GlyphLayout cacheText(BitmapFontCache cache, CharSequence str);

    GlyphLayout cacheText(BitmapFontCache cache, CharSequence str, int start, int end);

    GlyphLayout cacheMultiLineText(BitmapFontCache cache, CharSequence str, int width, HAlignment align);

    void drawFromCache(BitmapFontCache cache, AnimationState as, int x, int y);
}
