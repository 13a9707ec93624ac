// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.textarea;

import de.matthiasmann.twl.model.CallbackSupport;

/** Plain text for a TextArea. */
public class SimpleTextAreaModel implements TextAreaModel {
    private final CallbackSupport<Runnable> callbacks = new CallbackSupport<Runnable>();
    private String text = "";

    public SimpleTextAreaModel() {
    }

    public SimpleTextAreaModel(String text) {
        setText(text);
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
        CallbackSupport.fire(callbacks);
    }

    public String getPlainText() {
        return text;
    }

    public void addCallback(Runnable callback) { callbacks.add(callback); }
    public void removeCallback(Runnable callback) { callbacks.remove(callback); }
}
