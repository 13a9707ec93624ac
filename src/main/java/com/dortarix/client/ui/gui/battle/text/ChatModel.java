/*
 * Keeps all markup in a StringBuilder and passes the full text to setHtml after every append, so
 * each append re-parses everything shown so far.
 */
package com.dortarix.client.ui.gui.battle.text;

import de.matthiasmann.twl.textarea.HTMLTextAreaModel;

/**
 * HTML text model that only grows: each append adds markup after what is already shown.
 */
public final class ChatModel extends HTMLTextAreaModel {
    private final StringBuilder html;

    public ChatModel(String html) {
        this.html = new StringBuilder(html);
        this.setHtml(html);
    }

    public void append(String markup) {
        this.html.append(markup);
        this.setHtml(this.html.toString());
    }
}
