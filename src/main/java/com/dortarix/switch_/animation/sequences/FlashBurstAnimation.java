/*
 * Builds one move's animation as a tween sequence, starts it on the inherited tween manager and
 * sets it on the battle scene. After an opening 0.6 pause, a main parallel runs recoils, a
 * slide-in, fades and effect calls. Two delayed sub-sequences inside it add a second wave of
 * recoils and effects, then a scale. A closing parallel fades alpha channels 14 and 16 out and
 * plays the return.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built as a single tween timeline.
 */
public class FlashBurstAnimation extends BattleAnimation {
    public FlashBurstAnimation(PartyPokemon user){
        super(user);
    }

    /**
     * Overwrites mainTimeline on each call and returns the base self() result.
     */
    @Override
    public BattleAnimation self(){
        // The sub-sequences are siblings in the main parallel, so the recoils and three effects
        // start 0.3 after it opens and the scale starts 0.58 after it opens. The three effects in
        // the 0.3 group differ only in their second argument. The closing block starts only when
        // the longest child of the main parallel has finished.
        mainTimeline = Timeline.createSequence()

            .beginParallel().pushPause(0.6f).end()

            .beginParallel()
            .push(createHitRecoilAnimation((short)1489, 1, 14, 0,    0.9921875f, user))
            .push(createHitRecoilAnimation((short)1376, 1, 16, 500f, 0,          user))
            .push(createSlideInAnimation(1, 0.65f))
            .push(createAlphaAnimation(14, 1))

            .push(playAutoEffect(693))
            .push(buildEffectTimeline(693, 2, 9, 11, 0.5f, 1f))

            .push(buildEffectTimeline(693, 4, 11, 8, 0.5f, 0.60009766f))
            .push(createAlphaAnimation(16, 1))
            .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 8))

            .beginSequence()

            .pushPause(0.3f)
            .beginParallel()
            .push(createHitRecoilAnimation((short)1652, 2, 16, 0,          0.9921875f, user))
            .push(createHitRecoilAnimation((short)1402, 1, 16, 333.33334f, 0.9921875f, user))
            .push(buildEffectTimeline(693, 5, 11, 8, 0.5f, 0.6999512f))
            .push(buildEffectTimeline(693, 0, 11, 8, 0.5f, 0.6999512f))
            .push(buildEffectTimeline(693, 1, 11, 8, 0.5f, 0.6999512f))
            .end().end()

            .beginSequence()

            .pushPause(0.58f)
            .beginParallel()
            .push(createScaleAnimation(16, 2, 0f, 0.064f, 0.39990234f, -0.39990234f, 1))
            .end().end().end()

            .beginParallel()
            .push(createAlphaAnimation(14, 0))
            .push(createAlphaAnimation(16, 0))
            .push(createReturnAnimation(0.4f))
            .end().beginParallel()

            .end();

        // The timeline is started before it is passed to the scene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
