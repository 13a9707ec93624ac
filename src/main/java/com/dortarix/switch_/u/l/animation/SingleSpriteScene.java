/*
 * Moves one sprite as a looping effect from (0,0) toward (-256,-256).
 */
package com.dortarix.switch_.u.l.animation;

import com.badlogic.gdx.math.Vector2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;
import com.dortarix.switch_.movement2.LinearMover;
import com.dortarix.switch_.sprite.Sprite2;

/**
 * Animation for lone image
 */
public class SingleSpriteScene extends EffectGroup {

    private Sprite2 sprite;

    public SingleSpriteScene(Sprite2 sprite) {
        this.sprite = sprite;
        // Scale is set on the caller's sprite object itself, so any other user of that sprite also
        // sees it enlarged five times.
        sprite.scaleX = 5;
        sprite.scaleY = 5;
    }

    private void reset() {
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public EffectGroup init(boolean force) {
        // Step size 2.5 over a length of 2000, with looping turned on for the mover.
        AnimatedSprite mover = new LinearMover( sprite, 0, 2000, new Vector2(0f,0f), new Vector2(-256f, -256f) ).setStepSize( 2.5f ) ;
        mover.setLooping( true );

        addEffect(mover);

        return super.init(force);
    }
}
