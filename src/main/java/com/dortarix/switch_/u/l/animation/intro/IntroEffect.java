/*
 * Adds one small-frame sprite that a SineWaveMover carries from the top of the screen to the
 * bottom at a random horizontal position. Its two timing arguments are random multiples of 250 and
 * 500.
 */
package com.dortarix.switch_.u.l.animation.intro;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.dortarix.ax.super_.tiles.SpriteAtlas;
import com.dortarix.ax.util.Rng;
import com.dortarix.switch_.movement2.SineWaveMover;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.u.l.animation.EffectGroup;

public class IntroEffect extends EffectGroup {

    public IntroEffect() {
        super(null, null);
    }

    @Override
    public EffectGroup init(boolean first) {
        Sprite2[] intros = new Sprite2[]{
                new Sprite2(SpriteAtlas.getInstance().smallFrames[2])
        };

        // Dividing by the current screen's zoom converts pixel width into the zoomed coordinate
        // space the mover uses.
        int x = Rng.nextIntRange(0, (int) (Gdx.graphics.getWidth() / Globals.screenHost.getCurrentScreen().getZoom()));

        // The height in the same units is the start y, so the sprite runs from (x, h) down to (x,
        // 0).
        int h = (int) (Gdx.graphics.getHeight() / Globals.screenHost.getCurrentScreen().getZoom());

        //randomize the intro somehow
        addEffect(new SineWaveMover(intros, Rng.nextIntRange(0, 4) * 250, Rng.nextIntRange(1, 3) * 500, 0, 1,
                new Vector2(x, h), new Vector2(x, 0), 5f, 15f, true).setStepSize(5f));
        return super.init(first);
    }
}
