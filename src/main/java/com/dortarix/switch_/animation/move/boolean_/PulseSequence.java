/*
 * Builds a short tween-engine timeline for one party member's move animation: slide-in, a main
 * effect group, then a return step. It starts the timeline on the inherited tween manager and
 * hands it to the battle scene.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PulseSequence extends BattleAnimation {

    public PulseSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {

        // The two createColorAnimation calls share one group at offset 0.6, so they run side by
        // side rather than in turn. They carry the same 3.25 and 30740 arguments, with 0 and 0.5
        // swapped. createAlphaAnimation(16, 1) starts with the effects at the beginning of the
        // main group and is paired with (16, 0) in the closing step.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.400000f))
                .end()
                .beginParallel()
                .push(playAutoEffect(241))
                .push(buildEffectTimeline(241, 0, 11, 8, 0.750000f, 1.000000f))
                .push(buildEffectTimeline(241, 1, 11, 8, 0.750000f, 1.000000f))
                .push(createAlphaAnimation(16, 1))
                .push(createHitRecoilAnimation((short) 1718, 2, 16, 0.000000f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1718, 1, 16, 333.333344f, 0.234375f, user))
                .push(createHitRecoilAnimation((short) 1452, 2, 16, 666.666687f, 0.937500f, user))
                .push(createHitRecoilAnimation((short) 1452, 1, 16, 833.333313f, 0.312500f, user))
                .beginSequence()
                .pushPause(0.600000f)
                .beginParallel()
                .push(createColorAnimation(16, 3.250000f, 0.000000f, 0.500000f, 30740))
                .push(createColorAnimation(16, 3.250000f, 0.500000f, 0.000000f, 30740))
                .push(createScaleAnimation(16, 2, 0.032000f, 0.016000f, 0.020019531f, -0.020019531f, 6))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.400000f))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
