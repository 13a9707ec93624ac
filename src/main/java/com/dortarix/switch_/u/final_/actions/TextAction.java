/*
 * Shows a message in a text field and runs the attached callbacks once, when the field reports the
 * text finished. Passing a runnable to the constructor also makes the field wait for input, unless
 * the battle is in slot mode.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.view.text.TextField;

import java.util.ArrayList;
import java.util.List;

public final class TextAction extends BattleAction {
    private String text;
    private TextField textBox;
    private boolean waitForInput = false;
    private List<Runnable> callbacks = new ArrayList<Runnable>();
    private boolean ran = false;

    public TextAction(String text, TextField textBox, Runnable runnable) {
        this.text = text;
        this.textBox = textBox;
        // Only the constructor's runnable turns on waiting; callbacks added later with addCallback
        // do not.
        this.waitForInput = runnable != null;
        if (runnable != null) {
            this.callbacks.add(runnable);
        }
    }

    @Override
    public final ActionType getType() {
        return ActionType.TEXT;
    }

    @Override
    public final boolean isFinished() {
        // Callbacks run inside isFinished itself, in the order they were added.
        if (this.textBox.isFinished()) {
            if (this.ran) {
                return true;
            } else {
                // Callbacks run once, the first time the text is done
                this.ran = true;
                for (Runnable runnable : this.callbacks) {
                    // Null entries, which addCallback can add, are skipped.
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public final void execute() {
        // A null battle state leaves the waiting choice as the constructor set it.
        if (Globals.battleState != null && Globals.battleState.isSlotMode()) {
            this.waitForInput = false;
        }

        this.textBox.setLabel(this.text, this.waitForInput);
    }

    public final void addCallback(Runnable runnable) {
        this.callbacks.add(runnable);
    }

    @Override
    public final boolean isTimedOut() {
        return false;
    }
}
