/*
 * Plays a tween sequence for the user. Slide-in on side 1 runs alone. One group then plays two
 * recoils, effect 0x148 on all four layers 0 to 3, alpha 1 on target 16 and a scale on 16. The
 * closing group returns and sets alpha 0 on 16.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlideInAnimation2 extends BattleAnimation {

    public SlideInAnimation2(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The 1420 recoil has fourth argument 166.67 (500/3f) and fifth 0.703125 (0.015625 × 45),
        // while the 1720 recoil has 0 and 0.9375 (0.015625 × 60). The scale passes +0.19995117
        // then -0.19995117. The second group lasts as long as its longest child, so return and
        // fade wait for all four effect layers.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1420, 1, 16, 500 / 3f, 0.015625f * 45f, user))
                .push(createHitRecoilAnimation((short) 1720, 2, 16, 0, 0.015625f * 60f, user))
                .push(playAutoEffect(0x148))
                .push(buildEffectTimeline(0x148, 0, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x148, 1, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x148, 2, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x148, 3, 11, 8, 0.5f, 1f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 0x1))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end();

        // The timeline is started on the tween manager before it is handed to battleScene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
