/*
 * Builds and starts a battle animation timeline of recoil and effect tweens framed by two pauses.
 * self() places a 0.6 pause, one content phase and a closing 0.6 pause into a Timeline sequence.
 * It stores the result in mainTimeline, starts it on the inherited tween manager, gives it to
 * battleScene and returns the superclass result.
 */
package com.dortarix.switch_.animation.transition.package_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DualHitTransition extends BattleAnimation {
    public DualHitTransition(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The content phase pairs recoil calls with fourth arguments 0.0 and 1666.6666 for the
        // second arguments 1 and 3. It starts its nested group 0.4 in. The closing phase is only
        // pushPause(0.6f), so the timeline keeps running 0.6 after the content phase ends before
        // it completes.
        mainTimeline = Timeline.createSequence()
            .beginParallel().pushPause(0.6f).end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x0588, 1, 14, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 0x0560, 1, 14, 1666.6666f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 0x058a, 3, 14, 0.0f, 0.703125f, user))
                .push(createHitRecoilAnimation((short) 0x0560, 3, 14, 1666.6666f, 0.0f, user))
                .push(playAutoEffect(0x1E7))
                .push(buildEffectTimeline(0x1E7, 1, 0, 8, 0.4f, 1.0f))
                .beginSequence().pushPause(0.4f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x1E7, 0, 11, 8, 0.4f, 1.0f))
                        .push(createHitRecoilAnimation((short) 0x06a3, 2, 16, 0.0f, 0.9921875f, user))
                        .push(createHitRecoilAnimation((short) 0x06a3, 2, 16, 166.66667f, 0.78125f, user))
                    .end()
                .end()
            .end()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
            .end();

        // Run the timeline on the animation's tween manager and hand it to the scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
