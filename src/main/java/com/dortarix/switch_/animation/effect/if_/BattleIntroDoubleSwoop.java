/*
 * Plays a battle intro for one party member as a Universal Tween Engine sequence of three timed
 * steps, then starts it and registers it with the scene. Step one slides in and sets alpha. Step
 * two runs recoils, a delayed callback, a background tween, flag 2 and a material ramp. Step three
 * clears flags 0 and 1, ramps the material back down, moves the camera and plays effect 462. It
 * also launches four delayed groups at 0.4, 1.6, 2.2 and 2.8, and it lasts until the latest of
 * these ends.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleIntroDoubleSwoop extends BattleAnimation {

    /**
     * The user is stored by BattleAnimation and passed again to every recoil call below.
     */
    public BattleIntroDoubleSwoop(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.3F))
                .push(createAlphaAnimation(14, 1))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1480, 1, 14, 583.3333F, 0.859375F, user))
                .push(createDelayedCallback(1, 1, 110, 0, 800.0F, 208.0F))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1133.3334F, 0.0F, user))
                .push(createBackgroundTween(4))
                .push(createSetFlagTween(2, true))
                .push(tweenMaterialsForType(4, 0.0F, 0.9375F, 0.05F, 0))
                .end()
                .beginParallel()
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
                .push(tweenMaterialsForType(4, 0.9375F, 0.0F, 0.05F, 0))
                .push(createCameraTween(4, -20, 0, 2.4F))
                .push(playAutoEffect(462))
                .push(buildEffectTimeline(462, 0, 9, 11, 0.5F, 1.0F))
                .push(createSlideInAnimation(1, 0.25F))
                .beginSequence()
                .pushPause(0.4F)
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1452, 1, 16, 83.333336F, 0.8984375F, user))
                .push(createHitRecoilAnimation((short) 1438, 2, 16, 250.0F, 0.8984375F, user))
                .push(buildEffectTimeline(462, 2, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(462, 3, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(462, 1, 0, 8, 0.5F, 1.0F))
                .push(createAlphaAnimation(16, 1))
                .push(createMoveAnimation(16, 2, 0.032F, 0.016F, 0.30004883F, 0.0F, 3))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.6F)
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.0F, 0.9375F, 0.05F, 0))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.2F)
                .beginParallel()
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(0, true))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.8F)
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.9375F, 0.0F, 0.05F, 0))
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4F))
                .end()
                .end()
                .end()
                .beginParallel()
                .end();

        // Once started, the timeline cannot take more children, so it is fully built before this
        // call.
        mainTimeline.start(getTweenManager());
        // The scene gets the timeline that is already running.
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
