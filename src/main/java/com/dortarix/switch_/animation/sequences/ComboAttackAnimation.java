/*
 * Provides two separate animations for one move. chain() and self() each build a tween sequence,
 * start it on the inherited tween manager and set it as the scene's action timeline. Both write
 * the same inherited mainTimeline field, so whichever method runs later replaces the reference
 * left by the other. Each sequence ends with a delayed return animation inside a parallel block,
 * followed by an empty parallel.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation with two timelines, one built in {@link #chain()} and one in {@link #self()}.
 */
public class ComboAttackAnimation extends BattleAnimation {
    public ComboAttackAnimation(PartyPokemon user){
        super(user);
    }

    /**
     * Builds the chain timeline and returns the result of the base chain(), not of self().
     */
    @Override
    public BattleAnimation chain(){
        // Three rounds of a recoil pair and a callback follow one pattern. The 1416 recoil's
        // fourth argument is 0, 666.67 and 1333.33, and its 1376 partner's is 666.67 higher:
        // 666.67, 1333.33 and 2000. Each callback's fifth argument rises by 640, from 320 to 960
        // to 1600. The three delayed sub-sequences are siblings, so they start 0.6, 1.2 and 1.8
        // after the parallel opens. The last of them runs the visibility change, a move with zero
        // final values, and the return.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createHitRecoilAnimation((short)1416, 1, 14, 0,          0.9921875f, user))
            .push(createHitRecoilAnimation((short)1376, 1, 14, 666.6667f,  0,          user))
            .push(createDelayedCallback(1, 1, 120, 0, 320f, 320f))

            .push(createHitRecoilAnimation((short)1416, 1, 14, 666.6667f,  0.9921875f, user))
            .push(createHitRecoilAnimation((short)1376, 1, 14, 1333.3334f, 0,          user))
            .push(createDelayedCallback(1, 1, 127, 0, 960f, 320f))

            .push(createHitRecoilAnimation((short)1416, 1, 14, 1333.3334f, 0.9921875f, user))
            .push(createHitRecoilAnimation((short)1376, 1, 14, 2000f,      0,          user))
            .push(createDelayedCallback(1, 1, 127, 0, 1600f, 320f))
            .push(createSlideInAnimation(0, 0.4f))
            .push(createScaleAnimation(14, 2, 0.016f, 0.144f, 0.30004883f, -0.30004883f, 3))

            .push(playAutoEffect(259))
            .push(buildEffectTimeline(259, 0, 9, 8, 0.5f, 1f))
            .push(buildEffectTimeline(259, 1, 9, 8, 0.25f, 1f))
            .push(buildEffectTimeline(259, 2, 9, 8, 0.25f, 1f))
            .push(buildEffectTimeline(259, 3, 9, 8, 0f, 1f))
            .push(createMoveAnimation(14, 2, 0.016f, 0.144f, 0f, -0.30004883f, 1))
            .beginSequence()

            .pushPause(0.6f)
            .beginParallel()
            .push(createMoveAnimation(14, 2, 0.016f, 0.144f, 0f, -0.60009766f, 1))
            .push(buildEffectTimeline(259, 3, 9, 8, 0f, 1f))
            .end().end()

            .beginSequence()

            .pushPause(1.2f)
            .beginParallel()
            .push(createMoveAnimation(14, 2, 0.016f, 0.48f, 0f, -6f, 1))
            .push(buildEffectTimeline(259, 3, 9, 8, 0f, 1f))
            .end().end()

            .beginSequence()

            .pushPause(1.8f)
            .beginParallel()
            .push(createVisibilityAnimation(14, 3))
            .push(createMoveAnimation(14, 5, 0f, 0.016f, 0f, 0f, 0))
            .push(createReturnAnimation(0.4f))
            .end().end().end()

            .beginParallel().end();

        // The timeline is started before it is registered with the scene, as in self().
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.chain();
    }

    /**
     * Builds the self timeline in two parallel phases and returns the result of the base self().
     */
    @Override
    public BattleAnimation self(){
        // In the recoil pairs, the gap between the 1416 call and its 1376 partner grows: 1083.33
        // to 1666.67 is 583.33, 1750 to 2416.67 is 666.67, and 2416.67 to 3250 is 833.33. The
        // callbacks' fifth argument rises by 640 (1280, 1920, 2560) while the sixth varies (304,
        // 384, 560). Alpha channel 16 is set to 1 in the first phase and back to 0 when the second
        // phase opens. The second phase's sub-sequences start 0.4, 0.8 and 1.8 after it begins.
        mainTimeline = Timeline.createSequence()
            .beginParallel()

            .push(createHitRecoilAnimation((short)1475, 1, 16, 83.333336f, 0.9921875f, user))
            .push(createHitRecoilAnimation((short)1416, 1, 14, 1083.3334f, 0.9921875f, user))
            .push(createHitRecoilAnimation((short)1376, 1, 14, 1666.6666f, 0,          user))
            .push(createDelayedCallback(1, 1, 127, 0, 1280f, 304f))

            .push(createHitRecoilAnimation((short)1416, 1, 14, 1750f,      0.9921875f, user))
            .push(createHitRecoilAnimation((short)1376, 1, 14, 2416.6667f, 0,          user))

            .push(createDelayedCallback(1, 1, 127, 0, 1920f, 384f))

            .push(createHitRecoilAnimation((short)1416, 1, 14, 2416.6667f, 0.9921875f, user))
            .push(createHitRecoilAnimation((short)1376, 1, 14, 3250f,      0,          user))

            .push(createDelayedCallback(1, 1, 127, 0, 2560f, 560f))
            .push(createSlideInAnimation(1, 0.4f))

            .push(createAlphaAnimation(16, 1))
            .push(playAutoEffect(260))
            .push(buildEffectTimeline(260, 0, 11, 8, 0.5f, 1f))
            .push(createScaleAnimation(16, 2, 0.032f, 0.032f, 0.30004883f, -0.30004883f, 1))
            .beginSequence()

            .pushPause(0.6f)
            .beginParallel()
            .push(createSlideInAnimation(0, 0.4f))
            .end().end().end().beginParallel()

            .push(createAlphaAnimation(16, 0))
            .push(buildEffectTimeline(260, 1, 9, 8, 0.5f, 1f))
            .push(buildEffectTimeline(260, 2, 9, 8, 0.25f, 1f))
            .push(buildEffectTimeline(260, 3, 9, 8, 0.25f, 1f))
            .push(buildEffectTimeline(260, 4, 9, 8, 0f, 1f))

            .beginSequence()

            .pushPause(0.4f)
            .beginParallel()
            .push(buildEffectTimeline(260, 4, 9, 8, 0f, 1f))
            .push(createMoveAnimation(14, 2, 0.016f, 0.256f, 0f, -6f, 1))
            .end().end()

            .beginSequence()

            .pushPause(0.8f)
            .beginParallel()
            .push(createVisibilityAnimation(14, 4))
            .push(buildEffectTimeline(260, 4, 9, 8, 0f, 1f))
            .end().end()

            .beginSequence()

            .pushPause(1.8f)
            .beginParallel()
            .push(createReturnAnimation(0.4f))
            .end().end()

            .end().beginParallel()

            .end();

        // The timeline is started before the scene takes it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
