/*
 * Sets a text field's text on the first execute and finishes at once, without waiting for the text
 * to display or for input.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.u.final_.view.text.TextField;

public final class SetTextAction extends BattleAction {
    private String text;
    private TextField textBox;
    private boolean done = false;

    public SetTextAction(String text, TextField textBox) {
        this.text = text;
        this.textBox = textBox;
    }

    @Override
    public final ActionType getType() {
        return ActionType.TEXT;
    }

    @Override
    public final boolean isFinished() {
        return this.done;
    }

    @Override
    public final void execute() {
        // Later execute calls leave the text field untouched.
        if (!this.done) {
            this.done = true;
            this.textBox.setText(this.text);
        }
    }
}
