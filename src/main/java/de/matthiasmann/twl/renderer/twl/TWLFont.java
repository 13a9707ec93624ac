/*
 * Adapts TWL font calls to a libGDX BitmapFont generated with FreeType, for measuring, caching and
 * drawing plain text. A primary font keeps its FreeType parameters and only builds the BitmapFont
 * in init, getting the generator for its file and face from a shared container; a font made by
 * clone borrows the base font's renderer, generator and BitmapFont once initialized. Each draw
 * picks a FontState through StateSelect from the AnimationState and applies its color and offsets.
 * Layout and draw methods dereference bitmapFont, so init must run first; destroy frees generated
 * data only for a primary font.
 */
package de.matthiasmann.twl.renderer.twl;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.HAlignment;
import de.matthiasmann.twl.renderer.AnimationState;
import de.matthiasmann.twl.renderer.AttributedString;
import de.matthiasmann.twl.renderer.AttributedStringFontCache;
import de.matthiasmann.twl.renderer.Font;
import de.matthiasmann.twl.renderer.Font2;
import de.matthiasmann.twl.renderer.FontParameter;
import de.matthiasmann.twl.theme.ThemeManager;
import de.matthiasmann.twl.utils.StateSelect;

public class TWLFont implements Font, Font2 {

    /**
     * Read by init: font size, shadow offsets and border width are divided by it before generation
     * and the font data is scaled back up by it; values at or below 0.001 count as 1.
     */
    public static float GUI_SCALE = 1f;
    /**
     * When true, init sets both texture filters of every primary font to Linear.
     */
    public static boolean FORCE_LINEAR_FILTER = false;
    /**
     * Name of the typeface to use. Set this to a name to choose a specific face index for a font in case that a font file
     * has multiple typefaces. The name is compared case-insensitively with the font's face names.
     */
    public static String TYPEFACE = null;

    /**
     * Bit flags combined into FontState.style; a state with both underline and line-through has
     * style 3.
     */
    static final int STYLE_UNDERLINE = 1;
    static final int STYLE_LINETHROUGH = 1 << 1;
    private final StateSelect stateSelect;
    /**
     * Indexed by the value stateSelect returns for an animation state; a primary font fills it in
     * init, a copy in its constructor.
     */
    private final FontState[] fontStates;
    private final String name;
    private TWLRenderer renderer;
    BitmapFont bitmapFont;
    private FileHandle font;
    private FreeTypeFontParameter params;
    private FreeTypeFontGenerator generator;
    private FreeTypeGeneratorsContainer freeTypeGeneratorsContainer;
    private String[] faces;
    private FreeTypeBitmapFontData data;
    /**
     * Reused scratch array grown by getMultiLineInfo; it never shrinks.
     */
    private int[] multiLineInfo;
    private boolean isCopy = false;
    private TWLFont copyOfFont = null;
    /**
     * Held by the primary constructor until init turns each entry into a FontState.
     */
    private FontParameter[] parameterList;
    private int faceIndex = 0;
    private boolean uniqueAtlas = false;
    private boolean initialized = false;
    private boolean disposed = false;

    /**
     * Shared scratch layout for the width methods, so each call overwrites the previous result.
     */
    GlyphLayout layout;

    // constructor for creating a copy of the font.
    public TWLFont(String name, TWLFont baseFont, StateSelect stateSelect, FontParameter... parameters) {
        // A copy has no FreeType parameters of its own; renderer, generator and bitmapFont stay
        // null until init borrows them from baseFont.
        this.isCopy = false;
        this.copyOfFont = null;
        this.faceIndex = 0;
        this.uniqueAtlas = false;
        this.initialized = false;
        this.disposed = false;
        this.name = name;
        this.copyOfFont = baseFont;
        this.layout = new GlyphLayout();
        this.stateSelect = stateSelect;
        this.fontStates = new FontState[parameters.length];
        // Unlike the primary constructor, a copy builds its font states at once, one per
        // parameter.
        for (int i = 0; i < parameters.length; i++) {
            fontStates[i] = new FontState(parameters[i]);
        }
        isCopy = true;
    }

    TWLFont(String name, TWLRenderer renderer, FileHandle font, FreeTypeFontParameter params, StateSelect stateSelect, String[] faces, boolean uniqueAtlas, FreeTypeGeneratorsContainer generators, FontParameter... parameters) {
        this.name = name;
        this.renderer = renderer;
        this.font = font;
        this.params = params;
        this.freeTypeGeneratorsContainer = generators;
        this.stateSelect = stateSelect;
        this.faces = faces;
        // faces must be assigned before this call, as computeFaceIndex reads it.
        this.faceIndex = computeFaceIndex();
        this.uniqueAtlas = uniqueAtlas;

        // Slots stay null until init fills them, so evalFontState before init yields null.
        fontStates = new FontState[parameters.length];
        parameterList = parameters;
    }

    private AttributedStringFontCache cacheText(AttributedStringFontCache cache, AttributedString text, int start, int end, boolean initCur) {
        //NO-OP
        return null;
    }

    /**
     * Returns the first face whose name matches TYPEFACE ignoring case, and 0 when TYPEFACE is
     * unset, there is a single face or nothing matches; e.g. faces Regular and Bold with TYPEFACE
     * "bold" give 1.
     */
    private int computeFaceIndex() {
        if (TYPEFACE != null && faces.length > 1) {
            for (int i = 0; i < faces.length; i++) {
                if (faces[i].equalsIgnoreCase(TYPEFACE)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private int drawText(int x, int y, AttributedString text, int start, int end, boolean initCur) {
        //NO-OP
        return 0;
    }

    /**
     * The returned array may be longer than num, since a bigger existing one is kept.
     */
    private int[] getMultiLineInfo(int num) {
        if (multiLineInfo == null || multiLineInfo.length < num) {
            multiLineInfo = new int[num];
        }
        return multiLineInfo;
    }

    @Override
    public GlyphLayout cacheMultiLineText(BitmapFontCache cache, CharSequence text, int width, HAlignment align) {
        // Maps the three TWL alignments onto libGDX Align values, with left as the default.
        int alignment = Align.left;
        switch (align) {
            case LEFT:
                alignment = Align.left;
                break;
            case CENTER:
                alignment = Align.center;
                break;
            case RIGHT:
                alignment = Align.right;
                break;
        }
        // Without a cache a new one is made from bitmapFont, filled, and only its layout returned;
        // width sets the alignment area and wrapping is off.
        BitmapFontCache theCache = cache != null ? cache : bitmapFont.newFontCache();
        return theCache.setText(text, 0, 0, 0, text.length(), width, alignment, false);
    }

    @Override
    public AttributedStringFontCache cacheMultiLineText(AttributedStringFontCache cache, AttributedString text) {
        return cacheText(cache, text, 0, text.length(), true);
    }

    @Override
    public AttributedStringFontCache cacheMultiLineText(AttributedStringFontCache cache, AttributedString text, int start, int end) {
        return cacheText(cache, text, start, end, true);
    }

    @Override
    public GlyphLayout cacheText(BitmapFontCache cache, CharSequence text) {
        return cacheText(cache, text, 0, text.length());
    }

    @Override
    public GlyphLayout cacheText(BitmapFontCache cache, CharSequence text, int start, int end) {
        BitmapFontCache theCache = cache != null ? cache : bitmapFont.newFontCache();
        GlyphLayout ret = theCache.setText(text, 0, 0, start, end, 0, Align.left, false);
        // Swaps the cap height in the layout for the full line height, so one line of text
        // measures as a line; e.g. height 10 with cap height 10 and line height 16 becomes 16.
        ret.height -= bitmapFont.getCapHeight();
        ret.height += bitmapFont.getLineHeight();
        return ret;
    }

    @Override
    public AttributedStringFontCache cacheText(AttributedStringFontCache cache, AttributedString text) {
        return cacheText(cache, text, 0, text.length(), false);
    }

    @Override
    public AttributedStringFontCache cacheText(AttributedStringFontCache cache, AttributedString text, int start, int end) {
        return cacheText(cache, text, start, end, false);
    }

    @Override
    public Font clone(String name, StateSelect stateSelect, FontParameter... parameters) {
        return new TWLFont(name, this, stateSelect, parameters);
    }

    @Override
    public int computeMultiLineTextWidth(CharSequence text) {
        // Target width 0 with wrapping off, so only newlines break lines and the width is that of
        // the widest line.
        layout.setText(bitmapFont, text, 0, text.length(), bitmapFont.getColor(), 0, Align.left, false, null);
        return (int) layout.width;
    }

    @Override
    public int computeTextWidth(CharSequence text) {
        layout.setText(bitmapFont, text);
        return (int) layout.width;
    }

    @Override
    public int computeTextWidth(CharSequence text, int start, int end) {
        layout.setText(bitmapFont, text, start, end, bitmapFont.getColor(), 0, Align.left, false, null);
        return (int) layout.width;
    }

    @Override
    public int computeVisibleGlpyhs(CharSequence text, int start, int end, int width) {
        int xPos = 0;
        BitmapFont.Glyph lastGlyph = null;
        int i;
        // Counts how many chars fit in width, adding kerning between consecutive glyphs; chars
        // with no glyph count as fitting and take no space.
        for (i = start; i < end; ++i) {
            char ch = text.charAt(i);

            BitmapFont.Glyph g = bitmapFont.getData().getGlyph(ch);
            if (g != null) {
                if (lastGlyph != null) {
                    xPos += lastGlyph.getKerning(ch);
                }
                lastGlyph = g;

                // Since isProportional always returns false, the else branch is the one taken:
                // e.g. width 20 and glyphs with xadvance 8, width 7 and xoffset 1 fit at 0 and 8,
                // but at 16 need 24, so 2 is returned.
                if (isProportional()) {
                    xPos += g.xadvance;
                    if (xPos > width) {
                        break;
                    }
                } else {
                    // the glyph's visible extent must fit within the width
                    if (xPos + g.width + g.xoffset > width) {
                        break;
                    }
                    xPos += g.xadvance;
                }
            }
        }
        return i - start;
    }

    @Override
    public void destroy() {
        // The disposed flag makes destroy run only once; a copy frees nothing since its font, data
        // and generator belong to the base font.
        if (!disposed) {
            disposed = true;
            if (!isCopy) {
                data.dispose();
                bitmapFont.dispose();
                // Hands the generator back to the shared container under the same font file and
                // face index used in init.
                freeTypeGeneratorsContainer.dispose(font, faceIndex);
            }
        }
    }

    @Override
    public void drawFromCache(BitmapFontCache cache, AnimationState as, int x, int y) {
        // The state's offsets shift the draw position, and its color, passed through
        // renderer.getColor, is applied to all glyphs in the cache before drawing.
        FontState fs = evalFontState(as);
        x += fs.offsetX;
        y += fs.offsetY;
        cache.setColors(renderer.getColor(fs.color));
        cache.setPosition(x, y);
        cache.draw(renderer.batch);
    }

    void drawLine(FontState fs, int x, int y, int width) {
        //NO-OP
    }

    void drawLines(FontState fs, int x, int y, int[] xOffsets, int lines) {
        //NO-OP
    }

    @Override
    public int drawMultiLineText(AnimationState as, int x, int y, CharSequence text, int width, HAlignment align) {
        FontState fs = evalFontState(as);
        x += fs.offsetX;
        y += fs.offsetY;
        int alignment = Align.left;
        switch (align) {
            case LEFT:
                alignment = Align.left;
                break;
            case CENTER:
                alignment = Align.center;
                break;
            case RIGHT:
                alignment = Align.right;
                break;
        }
        bitmapFont.setColor(renderer.getColor(fs.color));
        // Wrapping is on here, so text breaks at width; the returned value is the layout width
        // truncated to int.
        return (int) bitmapFont.draw(renderer.batch, text, x, y, width, alignment, true).width;
    }

    @Override
    public void drawMultiLineText(int x, int y, AttributedString text) {
        drawText(x, y, text, 0, text.length(), true);
    }

    @Override
    public void drawMultiLineText(int x, int y, AttributedString text, int start, int end) {
        drawText(x, y, text, start, end, true);
    }

    @Override
    public int drawText(int x, int y, AttributedString text) {
        return drawText(x, y, text, 0, text.length(), false);
    }

    @Override
    public int drawText(int x, int y, AttributedString text, int start, int end) {
        return drawText(x, y, text, 0, text.length(), false);
    }

    @Override
    public int drawText(AnimationState as, int x, int y, CharSequence text) {
        return drawText(as, x, y, text, 0, text.length());
    }

    @Override
    public int drawText(AnimationState as, int x, int y, CharSequence text, int start, int end) {
        FontState fs = evalFontState(as);
        x += fs.offsetX;
        y += fs.offsetY;
        // bitmapFont is shared with any copies, so its color is set on every draw rather than
        // once.
        bitmapFont.setColor(renderer.getColor(fs.color));
        GlyphLayout layout = bitmapFont.draw(renderer.batch, text, x, y, start, end, 0, Align.left, false);
        drawLine(fs, x, y, (int) layout.width);
        return (int) layout.width;
    }

    FontState evalFontState(AnimationState as) {
        // The index from stateSelect must lie within fontStates, which has one entry per
        // FontParameter given.
        return fontStates[stateSelect.evaluate(as)];
    }

    @Override
    public int getBaseLine() {
        return (int) bitmapFont.getAscent();
    }

    @Override
    public SpriteBatch getBatch() {
        return renderer.batch;
    }

    @Override
    public int getEM() {
        return (int) (bitmapFont.getLineHeight() * 1f);
    }

    @Override
    public int getEX() {
        return (int) bitmapFont.getXHeight();
    }

    @Override
    public BitmapFont getFont() {
        return bitmapFont;
    }

    public FreeTypeBitmapFontData getFreeTypeFontData() {
        return data;
    }

    @Override
    public int getLineHeight() {
        return (int) bitmapFont.getLineHeight();
    }

    @Override
    public float getLineHeightF() {
        return bitmapFont.getLineHeight();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getSpaceWidth() {
        return (int) bitmapFont.getSpaceXadvance();
    }

    @Override
    public void init(ThemeManager manager) {
        if (!initialized) {
            initialized = true;
            // A copy initializes its base font first, since the generator and bitmapFont it takes
            // only exist after that.
            if (isCopy) {
                copyOfFont.init(manager);
                this.renderer = copyOfFont.renderer;
                this.generator = copyOfFont.generator;
                this.bitmapFont = copyOfFont.bitmapFont;
            } else {
                float oldGUIScale = GUI_SCALE;
                if (oldGUIScale <= 0.001) {
                    oldGUIScale = 1f;
                }
                // Generates at a size divided by the GUI scale, with a floor of 3; e.g. size 24 at
                // scale 2 becomes 12, and data.setScale below scales the glyph metrics back by 2.
                // params is changed in place, which the initialized flag keeps from happening
                // twice.
                params.size = (int) (params.size / oldGUIScale);
                if (params.size < 3) {
                    params.size = 3;
                }
                params.shadowOffsetX = (int) (params.shadowOffsetX / oldGUIScale);
                params.shadowOffsetY = (int) (params.shadowOffsetY / oldGUIScale);
                params.borderWidth = (params.borderWidth / oldGUIScale);
                if (FORCE_LINEAR_FILTER) {
                    params.minFilter = Texture.TextureFilter.Linear;
                    params.magFilter = Texture.TextureFilter.Linear;
                }
                // Incremental fonts share the theme manager's packer unless this font asked for
                // its own atlas.
                if (params.incremental && !uniqueAtlas) {
                    params.packer = manager.getFontPacker();
                }

                generator = freeTypeGeneratorsContainer.get(font, faceIndex);
                data = new FreeTypeBitmapFontData();
                bitmapFont = generator.generateFont(params, data);
                // With a scale other than 1, glyph positions are left fractional rather than
                // rounded to whole pixels.
                if (!MathUtils.isEqual(oldGUIScale, 1)) {
                    bitmapFont.setUseIntegerPositions(false);
                }
                data.setScale(oldGUIScale);

                layout = new GlyphLayout();
                for (int i = 0; i < parameterList.length; i++) {
                    fontStates[i] = new FontState(parameterList[i]);
                }
            }
        }
    }

    @Override
    public boolean isCopy() {
        return isCopy;
    }

    @Override
    public boolean isProportional() {
        return false;
    }

    /**
     * Resolved draw settings for one font parameter set: color, pixel offsets, style bits and
     * underline offset.
     */
    static class FontState {

        final Color color;
        final int offsetX;
        final int offsetY;
        final int style;
        final int underlineOffset;

        FontState(FontParameter param) {
            int style = 0;
            if (param.get(FontParameter.UNDERLINE)) {
                style |= STYLE_UNDERLINE;
            }
            if (param.get(FontParameter.LINETHROUGH)) {
                style |= STYLE_LINETHROUGH;
            }

            this.color = param.get(FontParameter.COLOR);
            this.offsetX = param.get(TWLRenderer.FONTPARAM_OFFSET_X);
            this.offsetY = param.get(TWLRenderer.FONTPARAM_OFFSET_Y);
            this.style = style;
            this.underlineOffset = param.get(TWLRenderer.FONTPARAM_UNDERLINE_OFFSET);
        }
    }
}
