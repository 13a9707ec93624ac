/*
 * Builds the self() timeline for one move around one large parallel group. That group packs
 * camera, recoil, callback, slide-in, return and effect 571 work, staggered by nested sequences.
 * Before it, a background tween, flag 2 set to true and a type-4 material call run together. After
 * it, flags 1 and 0 are set back to true, then flag 2 is set back to false alongside the closing
 * alpha and material calls. The timeline is started on the tween manager and handed to
 * battleScene.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SpinAnimation extends BattleAnimation {

    public SpinAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Measured from the start of the large group, piece 3 starts at 1.2 s, pieces 1 and 2 with
        // the alpha call and the return start at 1.4 s, and the scale, move and third material
        // calls start at 1.64 s. Everything else starts at 0. Because the return runs inside this
        // group, the flag and closing groups wait for the longest of all these children.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createBackgroundTween(7))
                    .push(createSetFlagTween(2, true))
                    .push(tweenMaterialsForType(4, 0f, 0.9375f, 0.075f, 0))
                .end()
                .beginParallel()
                    .push(createCameraTween(4, -22, 0, 2.4f))
                    .push(createSetFlagTween(1, false))
                    .push(createSetFlagTween(0, false))
                    .push(tweenMaterialsForType(4, 0.9375f, 0f, 0.075f, 0))
                    .push(createHitRecoilAnimation((short)1418, 3, 14, 0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short)1376, 3, 14, 1333.3334f, 0f, user))
                    .push(createDelayedCallback(3, 0, 0, 3000, 0f, 1280f))
                    .push(createDelayedCallback(3, 1, 120, 0, 960f, 320f))
                    .push(createSlideInAnimation(0, 0.4f))
                    .push(createHitRecoilAnimation((short)1785, 1, 14, 1333.3334f, 0.78125f, user))
                    .push(createHitRecoilAnimation((short)1686, 2, 16, 1666.6666f, 0.9921875f, user))
                    .push(createDelayedCallback(1, 1, 100, 0, 1280f, 480f))
                    .push(playAutoEffect(571))
                    .push(buildEffectTimeline(571, 0, 9, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(571, 4, 9, 8, 0.5f, 1.0f))
                    .beginSequence()
                        .pushPause(1.2f)
                        .beginParallel()
                            .push(buildEffectTimeline(571, 3, 9, 8, 0.5f, 1.0f))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(1.4f)
                        .beginParallel()
                            .push(buildEffectTimeline(571, 1, 9, 11, 0.5f, 1.0f))
                            .push(buildEffectTimeline(571, 2, 9, 11, 0.5f, 1.0f))
                            .push(createAlphaAnimation(16, 1))
                            .push(createReturnAnimation(0.25f))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(1.64f)
                        .beginParallel()
                            .push(createScaleAnimation(16, 2, 0.016f, 0.032f, -0.30004883f, 0.30004883f, 1))
                            .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, 0f, 4))
                            .push(tweenMaterialsForType(4, 0f, 0.9375f, 0.075f, 0))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createSetFlagTween(1, true))
                    .push(createSetFlagTween(0, true))
                .end()
                .beginParallel()
                    .push(createSetFlagTween(2, false))
                    .push(createAlphaAnimation(16, 0))
                    .push(tweenMaterialsForType(4, 0.9375f, 0f, 0.075f, 0))
                .end()
                .beginParallel().end();

        // By the time this runs, material type 4 has been called four times with 0 and 0.9375 in
        // alternating order, and the last of those calls sits in the closing group.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
