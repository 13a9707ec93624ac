// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

/** Suggestions for the text before the cursor of an edit field. */
public abstract class AutoCompletionResult {
    protected final String text;
    protected final int prefixLength;

    public AutoCompletionResult(String text, int prefixLength) {
        this.text = text;
        this.prefixLength = prefixLength;
    }

    public String getText() {
        return text;
    }

    public abstract int getNumResults();

    public abstract String getResult(int idx);
}
