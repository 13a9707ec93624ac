/*
 * A Label that word-wraps its text by inserting newlines so each line fits a width measured with
 * its font. setText stores the raw text and marks the layout invalid. validateLayout, also run
 * from layout, rebuilds the wrapped text once a font exists. Until a font is known, the raw text
 * goes straight to Label.
 */
package com.dortarix.switch_.final_.ui.widgets;

import de.matthiasmann.twl.Label;

import java.util.ArrayList;
import java.util.List;

public final class WrappedLabel extends Label {

    /**
     * The raw, unwrapped text; Label itself holds the wrapped version.
     */
    private String text;
    private boolean layoutValid;
    /**
     * -1 means wrap at the widget's width; any other value is used as the wrap width directly.
     */
    public int wrapWidth = -1;

    public WrappedLabel() {
        super();
        setTheme("label");
    }

    public WrappedLabel(String str) {
        super(str);
        setTheme("label");
    }

    @Override
    protected final void layout() {
        validateLayout();
        super.layout();
    }

    @Override
    public final void setText(String str) {
        this.text = str;
        this.layoutValid = false;

        // super.setText(str) should only be called as
        // long as we don't know the current font.
        if (this.getFont() == null) {
            super.setText(str);
        }
    }

    @Override
    public final void validateLayout() {
        if (!this.layoutValid && this.text != null && this.getFont() != null) {
            // if possible then append a \n char after reaching width and continue
            int width = getInnerWidth();
            // The wrap width is the larger of the inner width and the max width, unless wrapWidth
            // overrides both.
            if (width < getMaxWidth()) {
                width = getMaxWidth();
            }
            if (this.wrapWidth != -1) {
                width = this.wrapWidth;
            }

            final StringBuilder strb = new StringBuilder();
            List<String> splitText = new ArrayList<String>();
            // split the words
            for (int i = 0; i < this.text.length(); i++) {
                if (Character.isWhitespace(this.text.charAt(i))) {
                    if (strb.length() > 0) {
                        splitText.add(strb.toString());
                    }
                    strb.setLength(0);
                    continue;
                }
                strb.append(this.text.charAt(i));
            }
            if (strb.length() > 0) {
                splitText.add(strb.toString());
            }

            strb.setLength(0);
            final StringBuilder word = new StringBuilder();
            while (splitText.isEmpty() == false) {
                final String nextString = splitText.remove(0);
                // Lines are filled greedily: the current line plus a space and the next word is
                // measured, and if it is too wide the line is flushed and the word starts a new
                // one. A word wider than the width on its own still gets its own line.
                if (this.getFont().computeTextWidth(word.toString() + " " + nextString) > width) {
                    strb.append(word.toString()).append("\n");
                    word.setLength(0);
                    word.append(nextString);
                    continue;
                }
                if (word.length() > 0) {
                    word.append(" ");
                }
                word.append(nextString);
            }
            // append left over words
            if (word.length() > 0) {
                strb.append(word.toString());
            }

            super.setText(strb.toString());
            // Marks the wrap done, so later layouts skip it until setText is called again.
            this.layoutValid = true;
        }

        super.validateLayout();
    }
}
