/*
 * An Effect whose apply copies the frame rate captured at construction into the held BattleState's
 * frameRate field; nothing changes until apply runs.
 */
package com.dortarix.switch_.battle.context;

import com.dortarix.switch_.battle.action.Effect;
import com.dortarix.switch_.u.final_.view.GameScreen;

public final class FrameRateEffect
        extends Effect {
    final BattleState state;
    final short frameRate;

    public FrameRateEffect(BattleState state, short frameRate) {
        this.state = state;
        this.frameRate = frameRate;
    }

    @Override
    public final void apply(GameScreen screen) {
        state.frameRate = frameRate;
    }
}
