/*
 * Holds two alternative move animations, chain() and self(). Each builds a Universal Tween Engine
 * sequence into the inherited mainTimeline, starts it, passes it to battleScene and returns the
 * matching superclass result. Both methods pair changes with later ones in the opposite direction,
 * for example material ramps that go up in an early group and back down in a later one. Because
 * sequence groups run strictly one after another, each reversal happens only after every tween in
 * the groups before it has finished.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Battle move animation with separate timelines for its two phases.
 */
public class PanelTransitionAnimation extends BattleAnimation {

    public PanelTransitionAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * Builds five working groups in order. The createColorAnimation ramp goes 0 → 0.8125 and back
     * twice. The second pair differs from the first only in passing Short.MAX_VALUE (32767) as the
     * last argument, and those calls also carry the 1358 recoils.
     */
    @Override
    public BattleAnimation chain() {
        // tweenMaterialsForType(4, ...) rises 0 → 0.8125 in the first group and falls 0.8125 → 0
        // in the last working group. Changing one end without the other leaves the two calls
        // mismatched. Each color fall runs in the group right after its rise.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0.0f, 0.8125f, 0.025f, 0))
                    .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                    .push(createColorAnimation(14, 0.25f, 0.0f, 0.8125f, 0))
                    .push(createHitRecoilAnimation((short) 1407, 1, 14, 0.0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 1376, 1, 14, 1000f, 0.0f, user))
                    .push(createDelayedCallback(1, 0, 0, 3000, 0.0f, 960.0f))
                    .push(createDelayedCallback(1, 1, 120, 0, 0.0f, 960.0f))
                    .push(playAutoEffect(308))
                    .push(buildEffectTimeline(308, 0, 9, 8, 0.5f, 1.0f))
                .end()
                .beginParallel()
                    .push(createColorAnimation(14, 0.25f, 0.8125f, 0.0f, 0))
                .end()
                .beginParallel()
                    .push(createColorAnimation(14, 0.25f, 0.0f, 0.8125f, (int) Short.MAX_VALUE))
                    .push(createHitRecoilAnimation((short) 1358, 1, 14, 0.0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 1358, 2, 14, 500f, 0.46875f, user))
                .end()
                .beginParallel()
                    .push(createColorAnimation(14, 0.25f, 0.8125f, 0.0f, (int) Short.MAX_VALUE))
                    .push(tweenMaterialsForType(4, 0.8125f, 0.0f, 0.025f, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        // Starting adds the timeline to the manager from getTweenManager, and it advances only as
        // that manager is updated.
        mainTimeline.start(getTweenManager());
        // The scene receives a timeline that has already been started.
        battleScene.setActionTimeline(mainTimeline);
        // The chain() path returns the superclass chain() result after its own timeline is set up.
        return super.chain();
    }

    /**
     * Builds a sequence with a pause first, then a group that sets the background, flag 2, a
     * type-4 material ramp 0 → 1 and visibility 3. Next comes a large group with branches delayed
     * by 0.4 (slide-in) and 0.6 (effect layer 0, alpha, scale and a type-3 ramp 0 → 1). A last
     * group sets flags 0 and 1 back to true, ramps type 2 down, hides with visibility 4, fades
     * alpha to 0 and returns.
     */
    @Override
    public BattleAnimation self() {
        // The third group ramps type-3 materials 1 → 0 at once and then 0 → 1 from its 0.6 branch.
        // Their spacing rests entirely on that pause: if it were shorter than the first ramp, both
        // would run on the same type together. Flags 0 and 1 are set false in the third group and
        // true only once the fourth group begins.
        mainTimeline = Timeline.createSequence()
                // wait 0.6s
                .beginParallel()
                    .pushPause(0.6f)
                .end()
                .beginParallel()
                    .push(createBackgroundTween(30))
                    .push(createSetFlagTween(2, true))
                    .push(tweenMaterialsForType(4, 0.0f, 1.0f, 0.025f, 0))
                    .push(createVisibilityAnimation(14, 3))
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(3, 1.0f, 0.0f, 0.05f, 0))
                    .push(createHitRecoilAnimation((short) 1505, 1, 14, 166.66667f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 1510, 2, 2, 166.66667f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 1376, 2, 2, 1333.3334f, 0.0f, user))
                    .push(createDelayedCallback(2, 1, 120, 0, 800.0f, 480.0f))
                    .push(createHitRecoilAnimation((short) 1537, 1, 16, 750f, 0.546875f, user))
                    .push(createHitRecoilAnimation((short) 1424, 2, 16, 750f, 0.9921875f, user))
                    .push(playAutoEffect(309))
                    .push(createSetFlagTween(0, false))
                    .push(createSetFlagTween(1, false))
                    .push(createCameraTween(4, 30, 0, 1.44f))
                    .push(buildEffectTimeline(309, 2, 9, 11, 0.5f, 1.0f))
                    .push(buildEffectTimeline(309, 4, 9, 11, 0.5f, 1.0f))
                    .push(buildEffectTimeline(309, 5, 9, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(309, 1, 9, 8, 0.5f, 1.0f))
                    .beginSequence()
                        .pushPause(0.4f)
                        .beginParallel()
                            .push(createSlideInAnimation(1, 0.4f))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.6f)
                        .beginParallel()
                            .push(buildEffectTimeline(309, 0, 11, 8, 0.5f, 1.0f))
                            .push(createAlphaAnimation(16, 1))
                            .push(createScaleAnimation(16, 2, 0.032f, 0.064f, 0.19995117f, -0.19995117f, 1))
                            .push(tweenMaterialsForType(3, 0.0f, 1.0f, 0.025f, 0))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createSetFlagTween(0, true))
                    .push(createSetFlagTween(1, true))
                    .push(tweenMaterialsForType(2, 1.0f, 0.0f, 0.025f, 0))
                    .push(createVisibilityAnimation(14, 4))
                    .push(createAlphaAnimation(16, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        // Starting adds the timeline to the manager from getTweenManager, and it advances only as
        // that manager is updated.
        mainTimeline.start(getTweenManager());
        // The scene receives a timeline that has already been started.
        battleScene.setActionTimeline(mainTimeline);
        // The self() path returns the superclass self() result after its own timeline is set up.
        return super.self();
    }
}
