// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.textarea;

import de.matthiasmann.twl.model.CallbackSupport;

/** HTML for a TextArea; shown as its text: tags dropped, br and block ends as line breaks. */
public class HTMLTextAreaModel implements TextAreaModel {
    private final CallbackSupport<Runnable> callbacks = new CallbackSupport<Runnable>();
    private String plain = "";

    public HTMLTextAreaModel() {
    }

    public HTMLTextAreaModel(String html) {
        setHtml(html);
    }

    public void setHtml(String html) {
        this.plain = toPlain(html != null ? html : "");
        CallbackSupport.fire(callbacks);
    }

    /**
     * Tags are stripped and five entities decoded to plain text; TWL's HTMLTextAreaModel parses
     * HTML into styled elements.
     */
    static String toPlain(String html) {
        String s = html.replaceAll("(?i)<br\\s*/?>|</p>|</li>", "\n").replaceAll("<[^>]*>", "");
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    public String getPlainText() {
        return plain;
    }

    public void addCallback(Runnable callback) { callbacks.add(callback); }
    public void removeCallback(Runnable callback) { callbacks.remove(callback); }
}
