// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.textarea;

/** The content of a TextArea as plain text, with a callback for changes. */
public interface TextAreaModel {
    /**
     * Plain text only; TWL's TextAreaModel instead iterates styled elements.
     */
    String getPlainText();

    void addCallback(Runnable callback);

    void removeCallback(Runnable callback);
}
