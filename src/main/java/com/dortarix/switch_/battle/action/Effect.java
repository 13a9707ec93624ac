package com.dortarix.switch_.battle.action;

import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A battle step that acts on a game screen.
 */
public abstract class Effect {

    public abstract void apply(GameScreen session);
}
