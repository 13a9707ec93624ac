/*
 * Builds and starts a battle animation timeline. After an opening 0.4 pause, alpha 16 is passed 1,
 * recoils and a move run, and three effect parts play. The closing phase passes 0 to alpha 16
 * beside the return call. self() stores the sequence in mainTimeline, starts it on the inherited
 * tween manager, gives it to battleScene and returns the superclass result.
 */
package com.dortarix.switch_.animation.transition.package_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeIn extends BattleAnimation {
    public FadeIn(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Phase two only ends once its nested group has started 1.6 in and finished, so it lasts
        // at least 1.6. Its recoil calls use fourth arguments 0, 1166.6666, 0, 1500 and 2500. The
        // effect part with index 0 is the only one delayed; indices 2 and 1 start with the phase.
        mainTimeline = Timeline.createSequence()
            .beginParallel().pushPause(0.4f).end()
            .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createHitRecoilAnimation((short) 0x0747, 1, 14, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x0560, 1, 14, 1166.6666f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 0x05aa, 2, 14, 0.0f, 0.46875f, user))
                .push(createHitRecoilAnimation((short) 0x05aa, 2, 14, 1500.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x0560, 2, 14, 2500.0f, 0.0f, user))
                .push(createMoveAnimation(14, 3, 0.0f, 0.032f, 1.5f, 0.0f, 7))
                .push(playAutoEffect(0x285))
                .push(buildEffectTimeline(0x285, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x285, 1, 9, 8, 0.5f, 1.0f))
                .beginSequence().pushPause(1.6f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x285, 0, 9, 8, 0.5f, 1.0f))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        // Run the timeline on the animation's tween manager and hand it to the scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
