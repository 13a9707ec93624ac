package com.dortarix.switch_.battle.animation.dark;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Dark-themed animation sequence
 */
public class DarkSwaySequence extends BattleAnimation {
    public DarkSwaySequence(PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // The offsets are copied when self() runs, so the tweens use those values even if
        // position changes later. offset1 stays unchanged as the return point. On the player
        // side a user at (1, 0, 2) moves to (1.3, 0, 2.1) and back, 0.25 s each way.
        Vector3 offset0 = userSprite.position.cpy();
        Vector3 offset1 = userSprite.position.cpy();
        // Step away in a direction that depends on the side, then return to the original offset
        if (!isEnemySide()) {
            offset0.add(0.3f, 0, 0.1f);
        } else {
            offset0.add(-0.3f, 0, -0.1f);
        }


        // The target tint peaks at 0.5 and returns to 0 after a 0.45 s hold.
        mainTimeline = Timeline.createSequence()
            .push(Tween.to(userSprite, 4, 0.25f)
                .target(offset0.x, offset0.y, offset0.z)
            )
            .push(Tween.to(userSprite, 4, 0.25f)
                .target(offset1.x, offset1.y, offset1.z)
            )
            .push(createSlideInAnimation(1, 0.5f))
            .beginParallel()
                .push(createAnimationEffectTween(PokemonType.DARK, 0xA8))
                
                .beginSequence()
                    .pushPause(0.15f)
                    .push(createColorTween(targetSprite, 0.45f, 1f, 1f, 1f, 0.5f))
                .end()
            .end()
            .pushPause(0.45f)
            .push(createColorTween(targetSprite, 0.3f, 0f, 1f, 0f, 0f));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
