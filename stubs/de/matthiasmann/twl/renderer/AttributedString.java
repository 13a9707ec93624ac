// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

/** Text with per-range attributes; only its characters are used here. */
public interface AttributedString extends CharSequence {
    int getPosition();

    void setPosition(int pos);
}
