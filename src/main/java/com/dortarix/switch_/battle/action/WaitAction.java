/*
 * Shows the text for key 5000 as status and turns battle-state recording on, the reverse of
 * SwitchAction and ChangeViewAction.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.u.final_.view.GameScreen;

public final class WaitAction extends Effect {
    @Override
    public final void apply(GameScreen screen) {
        String prompt = Messages.get(5000);

        screen.setStatusText(prompt);
        screen.getState().setRecording(true);
    }
}
