// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

/** The attributed-text side of a font. */
public interface Font2 extends Font {

    int drawText(int x, int y, AttributedString attributedString);

    int drawText(int x, int y, AttributedString attributedString, int start, int end);

    void drawMultiLineText(int x, int y, AttributedString attributedString);

    void drawMultiLineText(int x, int y, AttributedString attributedString, int start, int end);

    AttributedStringFontCache cacheText(AttributedStringFontCache cache, AttributedString attributedString);

    AttributedStringFontCache cacheText(AttributedStringFontCache cache, AttributedString attributedString, int start, int end);

    AttributedStringFontCache cacheMultiLineText(AttributedStringFontCache cache, AttributedString attributedString);

    AttributedStringFontCache cacheMultiLineText(AttributedStringFontCache cache, AttributedString attributedString, int start, int end);
}
