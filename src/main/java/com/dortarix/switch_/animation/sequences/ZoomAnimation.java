/*
 * Builds one move's animation as a tween sequence, starts it on the inherited tween manager and
 * sets it on the battle scene. A one-item parallel runs the slide-in first. Only after the
 * slide-in ends does the main parallel start its recoils, callbacks, effects, fade-in and a move
 * delayed by 0.6. A closing parallel fades alpha channel 16 out and plays the return.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built as a single tween timeline.
 */
public class ZoomAnimation extends BattleAnimation {
    public ZoomAnimation(PartyPokemon user){
        super(user);
    }

    @Override
    public BattleAnimation self(){
        // The slide-in is in its own group, so nothing in the next block starts until it has
        // finished. The two callbacks share their last two arguments, 1600 and 480, and differ in
        // their first and third. The recoil pairs for second arguments 1 and 2 both end at
        // 2166.67.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
            .push(createSlideInAnimation(1, 0.4f))

            .end().beginParallel()
            .push(createHitRecoilAnimation((short)1439, 1, 16, 0,          0.78125f, user))
            .push(createHitRecoilAnimation((short)1497, 2, 16, 0,          0.9375f,  user))
            .push(createHitRecoilAnimation((short)1376, 2, 16, 2166.6667f, 0,        user))
            .push(createHitRecoilAnimation((short)1376, 1, 16, 2166.6667f, 0,        user))
            .push(createDelayedCallback(1, 1, 100, 0, 1600f, 480f))
            .push(createDelayedCallback(2, 1, 120, 0, 1600f, 480f))
            .push(playAutoEffect(498))
            .push(buildEffectTimeline(498, 0, 11, 8, 0.5f, 1f))
            .push(buildEffectTimeline(498, 1, 11, 8, 0.5f, 1f))
            .push(buildEffectTimeline(498, 2, 11, 8, 0.5f, 1f))
            .push(createAlphaAnimation(16, 1))

            .beginSequence()

            .pushPause(0.6f)
            .beginParallel()
            .push(createMoveAnimation(16, 2, 0.016f, 0.048f, 1f, 0f, 8))
            .end().end().end()

            .beginParallel()
            .push(createAlphaAnimation(16, 0))
            .push(createReturnAnimation(0.4f))
            .end().beginParallel()

            .end();

        // The timeline is started before the hand-off to the scene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
