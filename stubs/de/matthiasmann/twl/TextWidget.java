// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import de.matthiasmann.twl.renderer.AnimationState.StateKey;
import de.matthiasmann.twl.renderer.Font;

/** A widget that shows one text with a font and an alignment. */
public class TextWidget extends Widget {

    public static final StateKey STATE_HOVER = StateKey.get("hover");
    public static final StateKey STATE_TEXT_CHANGED = StateKey.get("textChanged");

    private Font font;
    private CharSequence text = "";
    private Alignment alignment = Alignment.TOPLEFT;

    public TextWidget() {
        this(null);
    }

    public TextWidget(AnimationState animState) {
        super(animState);
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
        invalidateLayout();
    }

    protected void setCharSequence(CharSequence text) {
        if (text == null) {
            text = "";
        }
        this.text = text;
        getAnimationState().resetAnimationTime(STATE_TEXT_CHANGED);
        invalidateLayout();
    }

    protected CharSequence getCharSequence() {
        return text;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Alignment alignment) {
        if (alignment == null) {
            throw new NullPointerException("alignment");
        }
        this.alignment = alignment;
    }

    public int computeTextWidth() {
        return font != null ? font.computeMultiLineTextWidth(text) : 0;
    }

    public int computeTextHeight() {
        if (font == null) {
            return 0;
        }
        int lines = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lines++;
            }
        }
        return lines * font.getLineHeight();
    }

    @Override
    public int getPreferredInnerWidth() {
        return Math.max(super.getPreferredInnerWidth(), computeTextWidth());
    }

    @Override
    public int getPreferredInnerHeight() {
        return Math.max(super.getPreferredInnerHeight(), computeTextHeight());
    }

    @Override
    protected void applyTheme(ThemeInfo themeInfo) {
        super.applyTheme(themeInfo);
        Font f = themeInfo.getFont("font");
        if (f != null) {
            setFont(f);
        }
        setAlignment(themeInfo.getParameter("textAlignment", alignment));
        // a placeholder's word, for a widget that the code gives no text
        if (text.length() == 0) {
            setCharSequence(themeInfo.getParameter("text", ""));
        }
    }

    @Override
    protected void paintWidget(GUI gui) {
        paintLabelText(getAnimationState());
    }

    /** Left edge of the text for the alignment; hasIcon tells whether an icon sits beside it. */
    protected int computeTextX(boolean hasIcon) {
        return getInnerX() + alignment.computePositionX(getInnerWidth(), computeTextWidth());
    }

    protected void paintLabelText(de.matthiasmann.twl.renderer.AnimationState as) {
        if (font != null && text.length() > 0) {
            int x = computeTextX(false);
            int y = getInnerY() + alignment.computePositionY(getInnerHeight(), computeTextHeight());
            font.drawMultiLineText(as, x, y, text, computeTextWidth(), alignment.getFontHAlignment());
        }
    }
}
