/*
 * Builds a seven-group self() timeline with two working phases. The first phase's alpha and move
 * calls use 14 and the second phase's use 16. The first phase overlaps recoil calls, two delayed
 * callbacks and effect 442 pieces 2 and 3. The second adds pieces 0 and 1, a background tween, a
 * camera tween and flag changes. Material calls for types 2 and 3 fill the groups between and
 * after the phases, and a slide-in opens each phase. The finished timeline is started on the tween
 * manager and passed to battleScene.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MultiPhaseAnimation extends BattleAnimation {

    public MultiPhaseAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Flags 2, 1 and 0 are set to true, false and false in the second main group and set back
        // to false, true and true in the final group, so keep these pairs matched when editing
        // either side. Inside that second group, the scale call sits in a nested sequence and
        // starts 0.12 s after its siblings.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short)1418, 3, 14, 0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short)1376, 3, 14, 1666.6666f, 0f, user))
                    .push(createDelayedCallback(3, 0, 0, 2200, 0f, 1600f))
                    .push(createDelayedCallback(3, 1, 120, 0, 1120f, 480f))
                    .push(createAlphaAnimation(14, 1))
                    .push(createMoveAnimation(14, 2, 0.016f, 0.032f, 0.19995117f, 0f, 10))
                    .push(playAutoEffect(442))
                    .push(buildEffectTimeline(442, 2, 9, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(442, 3, 9, 8, 0.5f, 1.0f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short)1420, 2, 14, 0f, 0.9375f, user))
                    .push(createAlphaAnimation(14, 0))
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(2, 0f, 0.8125f, 0.05f, 0))
                    .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short)1475, 1, 16, 0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short)1424, 2, 16, 0f, 0.859375f, user))
                    .push(createHitRecoilAnimation((short)1475, 1, 16, 366.66666f, 0.78125f, user))
                    .push(createHitRecoilAnimation((short)1475, 2, 16, 750f, 0.46875f, user))
                    .push(createHitRecoilAnimation((short)1475, 2, 16, 1083.3334f, 0.234375f, user))
                    .push(buildEffectTimeline(442, 0, 11, 8, 0.5f, 1.0f))
                    .push(createBackgroundTween(1))
                    .push(buildEffectTimeline(442, 1, 11, 8, 0.5f, 1.0f))
                    .push(createCameraTween(2, 0, 4, 0.016f))
                    .push(createSetFlagTween(2, true))
                    .push(createSetFlagTween(1, false))
                    .push(createSetFlagTween(0, false))
                    .push(createAlphaAnimation(16, 1))
                    .beginSequence()
                        .pushPause(0.12f)
                        .beginParallel()
                            .push(createScaleAnimation(16, 2, 0.016f, 0.032f, -0.19995117f, 0.19995117f, 2))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(3, 0f, 1f, 0.05f, 0))
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(2, 1f, 0f, 0.025f, 0))
                    .push(createSetFlagTween(1, true))
                    .push(createSetFlagTween(0, true))
                    .push(createSetFlagTween(2, false))
                    .push(createReturnAnimation(0.4f))
                    .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel().end();

        // Every group in the chain runs strictly after the previous one, so the type-3 material
        // call waits until the whole second phase, including its latest recoil call, has finished.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
