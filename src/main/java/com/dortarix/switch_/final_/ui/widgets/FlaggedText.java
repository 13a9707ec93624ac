/*
 * Holds a text string paired with a boolean flag, as package-private fields assigned in the
 * constructor.
 */
package com.dortarix.switch_.final_.ui.widgets;

public final class FlaggedText {
    String text;
    boolean flag;

    public FlaggedText(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}
