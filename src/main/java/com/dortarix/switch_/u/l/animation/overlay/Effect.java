/*
 * Declares the two operations every overlay effect supplies: a finished check, and a draw that
 * takes a batch, a mode and x, y.
 */
package com.dortarix.switch_.u.l.animation.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class Effect {
    public abstract boolean isFinished();
    public abstract void draw(SpriteBatch batch, int mode, int x, int y);
}
