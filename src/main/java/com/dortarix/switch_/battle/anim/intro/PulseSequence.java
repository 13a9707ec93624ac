/*
 * Runs a staged tween-engine timeline for one party member: a lone 0.6 pause, a main parallel
 * block, then a closing block that reverses the type 2 material tween and resets the flags. self()
 * starts the timeline on the tween manager and sets it as the battle scene's action timeline.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PulseSequence extends BattleAnimation {

    public PulseSequence(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // The first step holds only a pause, so nothing in the main block begins until 0.6 has
        // passed. Inside that block the nested group at 0.4 switches to background 19, moves the
        // camera, sets flag 2 and clears flags 0 and 1. The closing step undoes those three flag
        // settings, but only after the whole main block, including that group, has finished.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6F)
                .end()
                .beginParallel()
                .push(playAutoEffect(358))
                .push(tweenMaterialsForType(2, 0.0F, 0.8125F, 0.075F, 0))
                .push(createHitRecoilAnimation((short)1458, 1, 14, 0.0F, 0.9375F, user))
                .push(createHitRecoilAnimation((short)1425, 2, 14, 0.0F, 0.9375F, user))
                .push(createHitRecoilAnimation((short)1376, 2, 14, 1000.0F, 0.0F, user))
                .push(createDelayedCallback(2, 0, -1000, 2000, 0.0F, 320.0F))
                .push(buildEffectTimeline(358, 0, 9, 11, 0.5F, 1.0F))
                .push(createSlideInAnimation(1, 0.4F))
                .push(buildEffectTimeline(358, 1, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(358, 2, 11, 8, 0.5F, 1.0F))
                .push(createAlphaAnimation(16, 1))
                .beginSequence()
                .pushPause(0.4F)
                .beginParallel()
                .push(createBackgroundTween(19))
                .push(createCameraTween(2, 0, 8, 0.016F))
                .push(createSetFlagTween(2, true))
                .push(createSetFlagTween(1, false))
                .push(createSetFlagTween(0, false))
                .push(createHitRecoilAnimation((short)1475, 2, 16, 0.0F, 0.9765625F, user))
                .push(createHitRecoilAnimation((short)1458, 1, 16, 166.66667F, 0.9375F, user))
                .push(createScaleAnimation(16, 2, 0.016F, 0.032F, 0.19995117F, -0.19995117F, 7))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(2, 0.8125F, 0.0F, 0.075F, 0))
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(2, false))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4F))
                .end()
                .beginParallel()
                .end();

        this.mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
