/*
 * Builds the move animation for one party member as a tween-engine timeline of four non-empty
 * steps. It starts the timeline on the inherited tween manager and gives it to the battle scene.
 * The second step carries a rapid train of identical effect timelines.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ImpactShakeSequence extends BattleAnimation {

    /**
     * Only passes the user on; self() must be called to build and start the animation.
     */
    public ImpactShakeSequence(PartyPokemon user) {
        super(user);
    }

    /**
     * Each call assigns a new timeline to the inherited mainTimeline field, replacing whatever it
     * held.
     */
    @Override
    public BattleAnimation self() {

        // Eleven copies of buildEffectTimeline(653, 2, 9, 11, 0.5, 1.0) start 0.02 apart: one
        // directly in the main group at offset 0, then ten nested sequences with pauses from 0.02
        // to 0.20. The slide-in and createAlphaAnimation(16, 1) start at 0.42, while the three
        // createDelayedCallback calls sit directly in the group at offset 0. Because the outer
        // timeline is a sequence, the third step waits until the longest main-group child ends.
        // The fourth step pairs createAlphaAnimation(16, 0) with the return.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.300000f))
                .end()
                .beginParallel()
                .push(playAutoEffect(653))
                .push(createHitRecoilAnimation((short) 1480, 1, 14, 0.000000f, 0.546875f, user))
                .push(createHitRecoilAnimation((short) 1863, 2, 14, 0.000000f, 0.390625f, user))
                .push(createDelayedCallback(1, 0, -700, 0, 0.000000f, 1280.000000f))
                .push(createDelayedCallback(1, 1, 70, 0, 640.000000f, 640.000000f))
                .push(createDelayedCallback(2, 1, 50, 0, 640.000000f, 640.000000f))
                .push(buildEffectTimeline(653, 2, 9, 11, 0.500000f, 1.000000f))
                .beginSequence()
                .pushPause(0.020000f)
                .beginParallel()
                .push(buildEffectTimeline(653, 2, 9, 11, 0.500000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.040000f)
                .beginParallel()
                .push(buildEffectTimeline(653, 2, 9, 11, 0.500000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.060000f)
                .beginParallel()
                .push(buildEffectTimeline(653, 2, 9, 11, 0.500000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.080000f)
                .beginParallel()
                .push(buildEffectTimeline(653, 2, 9, 11, 0.500000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.100000f)
                .beginParallel()
                .push(buildEffectTimeline(653, 2, 9, 11, 0.500000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.120000f)
                .beginParallel()
                .push(buildEffectTimeline(653, 2, 9, 11, 0.500000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.140000f)
                .beginParallel()
                .push(buildEffectTimeline(653, 2, 9, 11, 0.500000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.160000f)
                .beginParallel()
                .push(buildEffectTimeline(653, 2, 9, 11, 0.500000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.180000f)
                .beginParallel()
                .push(buildEffectTimeline(653, 2, 9, 11, 0.500000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.200000f)
                .beginParallel()
                .push(buildEffectTimeline(653, 2, 9, 11, 0.500000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.420000f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.400000f))
                .push(createAlphaAnimation(16, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1536, 1, 16, 0.000000f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1887, 2, 16, 166.666672f, 0.9921875f, user))
                .push(buildEffectTimeline(653, 0, 11, 8, 0.500000f, 1.000000f))
                .push(buildEffectTimeline(653, 1, 11, 8, 0.500000f, 1.000000f))
                .push(createScaleAnimation(16, 2, 0.016000f, 0.032000f, 0.100097656f, -0.100097656f, 4))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.400000f))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        // Registers the timeline with the tween manager, which starts it, before the scene is
        // given it as its action timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        // The result of the base class's self() is returned unchanged.
        return super.self();
    }
}
