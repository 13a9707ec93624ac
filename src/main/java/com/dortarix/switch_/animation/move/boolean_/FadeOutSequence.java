/*
 * Builds and starts a tween-engine timeline of four non-empty steps for one party member's move
 * animation, then hands it to the battle scene. Most tweens in the second step start together.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FadeOutSequence extends BattleAnimation {

    public FadeOutSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {

        // The color tween in the main group and its twin in the third step have their third and
        // fourth arguments swapped, 0 and 1. They cannot overlap, because the third step begins
        // only when every child of the main group, the scale tween included, has finished. The
        // closing group's createAlphaAnimation(14, 0) is the counterpart of the (14, 1) in the
        // main group.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.400000f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1723, 1, 14, 0.000000f, 0.9765625f, user))
                .push(createDelayedCallback(1, 0, 1000, -1000, 0.000000f, 1120.000000f))
                .push(createHitRecoilAnimation((short) 1480, 2, 14, 666.666687f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 14, 1500.000000f, 0.000000f, user))
                .push(createDelayedCallback(2, 1, 120, 0, 560.000000f, 800.000000f))
                .push(playAutoEffect(315))
                .push(buildEffectTimeline(315, 0, 9, 8, 0.500000f, 1.000000f))
                .push(createAlphaAnimation(14, 1))
                .push(createColorAnimation(14, 0.500000f, 0.000000f, 1.000000f, Short.MAX_VALUE))
                .push(createScaleAnimation(14, 2, 0.032000f, 0.480000f, 0.30004883f, -0.30004883f, 1))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1452, 1, 14, 333.333344f, 0.937500f, user))
                .push(createColorAnimation(14, 0.500000f, 1.000000f, 0.000000f, Short.MAX_VALUE))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.400000f))
                .push(createAlphaAnimation(14, 0))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
