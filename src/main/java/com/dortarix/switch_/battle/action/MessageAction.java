/*
 * Shows one fixed text on the screen, passing it through unchanged.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.switch_.u.final_.view.GameScreen;

public final class MessageAction extends Effect {
    private final String text;

    public MessageAction(String text) {
        this.text = text;
    }

    @Override
    public final void apply(GameScreen screen) {
        screen.showMessage(text);
    }
}
