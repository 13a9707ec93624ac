/*
 * Builds a tween timeline for the party member whose main stage plays effect 216 many times in
 * quick succession. After a 0.6 opening pause, stage two starts playAutoEffect(216) and one
 * variant-1 effect timeline at once. Twelve nested sequences, with pauses from 0.02 to 0.24 in
 * steps of 0.02, then add further copies, hit-recoil calls, an alpha, a scale and a slide-in call.
 * A closing stage returns and calls alpha with 0, and an empty stage ends the sequence.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ChargeAnimation extends BattleAnimation {

    public ChargeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each nested sequence is a sibling inside stage two, so its pause is an offset from the
        // start of that stage, not from the previous group; a new group must use its absolute
        // offset. For example, the 0.14 group starts 0.74 after the timeline starts (0.6 plus
        // 0.14) and launches three variant-1 timelines at once. With the one at 0 and one in each
        // of the other eleven groups, that makes fifteen in all. Stage two lasts until its latest
        // entry ends, so the closing stage waits at least 0.24.
        mainTimeline = Timeline.createSequence()
                .beginParallel().pushPause(0.6f).end()

                .beginParallel()
                .push(playAutoEffect(216))
                .push(buildEffectTimeline(216, 1, 9, 11, 0.5f, 1.0f))
                .beginSequence().pushPause(0.02f)
                .beginParallel().push(buildEffectTimeline(216, 1, 9, 11, 0.5f, 1.0f)).end()
                .end()
                .beginSequence().pushPause(0.04f)
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1407, 1, 16, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 1408, 2, 14, 0.0f, 0.78125f, user))
                .push(buildEffectTimeline(216, 1, 9, 11, 0.5f, 1.0f))
                .end()
                .end()
                .beginSequence().pushPause(0.06f)
                .beginParallel().push(buildEffectTimeline(216, 1, 9, 11, 0.5f, 1.0f)).end()
                .end()
                .beginSequence().pushPause(0.08f)
                .beginParallel().push(buildEffectTimeline(216, 1, 9, 11, 0.5f, 1.0f)).end()
                .end()
                .beginSequence().pushPause(0.1f)
                .beginParallel().push(buildEffectTimeline(216, 1, 9, 11, 0.5f, 1.0f)).end()
                .end()
                .beginSequence().pushPause(0.12f)
                .beginParallel().push(buildEffectTimeline(216, 1, 9, 11, 0.5f, 1.0f)).end()
                .end()
                .beginSequence().pushPause(0.14f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(buildEffectTimeline(216, 1, 9, 11, 0.5f, 1.0f))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.100097656f, 6))
                .push(buildEffectTimeline(216, 1, 9, 11, 0.5f, 1.0f))
                .push(createSlideInAnimation(1, 0.4f))
                .push(buildEffectTimeline(216, 1, 9, 11, 0.5f, 1.0f))
                .end()
                .end()
                .beginSequence().pushPause(0.16f)
                .beginParallel()
                .push(buildEffectTimeline(216, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(216, 1, 9, 11, 0.5f, 1.0f))
                .end()
                .end()
                .beginSequence().pushPause(0.18f)
                .beginParallel()
                .push(buildEffectTimeline(216, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(216, 1, 9, 11, 0.5f, 1.0f))
                .end()
                .end()
                .beginSequence().pushPause(0.2f)
                .beginParallel()
                .push(buildEffectTimeline(216, 1, 9, 11, 0.5f, 1.0f))
                .push(createHitRecoilAnimation((short) 1409, 1, 16, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 16, 750.0f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 750.0f, 0.0f, user))
                .end()
                .end()
                .beginSequence().pushPause(0.22f)
                .beginParallel().push(buildEffectTimeline(216, 1, 9, 11, 0.5f, 1.0f)).end()
                .end()
                .beginSequence().pushPause(0.24f)
                .beginParallel().push(buildEffectTimeline(216, 1, 9, 11, 0.5f, 1.0f)).end()
                .end()
                .end()

                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
                .end()

                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
