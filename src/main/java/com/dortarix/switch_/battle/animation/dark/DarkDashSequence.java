/*
 * Moves the user sprite out and back with three chained Tween.to calls lasting 0.10 + 0.20 + 0.10
 * = 0.40 s. It then plays the Dark effect while the target's hit animation starts 0.15 s in.
 */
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
public class DarkDashSequence extends BattleAnimation {
    public DarkDashSequence(PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // cpy() returns separate vectors, so add and sub below never change userSprite.position,
        // and offset2 keeps the starting point as the final target.
        Vector3 offset0 = userSprite.position.cpy();
        Vector3 offset1 = userSprite.position.cpy(); 
        Vector3 offset2 = userSprite.position.cpy(); 

        // Dash to one side, swing to the opposite side, then return to the original offset
        if (isEnemySide()) {
            // On the enemy side, a start of (0, 0, 0) gives offset0 = (0.6, 0, -0.6) and offset1 =
            // (-0.6, 0, 0.6), mirror images about the start. The player side swaps the two.
            offset0.add(0.6f, 0, -0.6f);
            offset1.sub(0.6f, 0, -0.6f);
        } else {
            offset0.add(-0.6f, 0, 0.6f);
            offset1.sub(-0.6f, 0, 0.6f);
        }

        mainTimeline = Timeline.createSequence()

            .push(Tween.to(userSprite, 4, 0.10f)
                .target(offset0.x, offset0.y, offset0.z)
            )
            .push(Tween.to(userSprite, 4, 0.20f)
                .target(offset1.x, offset1.y, offset1.z)
            )
            .push(Tween.to(userSprite, 4, 0.10f)
                .target(offset2.x, offset2.y, offset2.z)
            )

            .beginParallel()

                .push(createAnimationEffectTween(PokemonType.DARK, 0x1EC))
                .beginSequence()
                    .pushPause(0.15f)
                    .push(createHitAnimation(targetSprite, 0.05f, 0.15f, 0.5f, 1.5f))
                .end()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
