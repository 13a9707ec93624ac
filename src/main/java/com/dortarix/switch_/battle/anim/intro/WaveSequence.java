/*
 * Runs one tween-engine timeline for a party member in which a single parallel block holds
 * everything, staged by nested sequences. It opens with a slide, a recoil and a type 4 material
 * tween, then moves on to alpha, a scene switch, a burst of three auto effects and a closing fade
 * with return. self() starts the timeline on the tween manager and registers it with the battle
 * scene before returning the superclass result.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class WaveSequence extends BattleAnimation {

    public WaveSequence(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // The nested groups open 0.52, 0.92, 1.52 and 2.52 after the block starts, each counted
        // from that start. The group at 0.92 sets background 11 and the camera, sets flag 2 and
        // clears flags 0 and 1. The group at 1.52 reverses all three flags 0.6 later, and its type
        // 3 material tween swaps the 0.875 and 0 values of the one at 0.92. Auto effects 252, 253
        // and 254 each start in the same group as their buildEffectTimeline calls.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1683, 1, 2, 0.0F, 0.9921875F, user))
                .push(tweenMaterialsForType(4, 0.0F, 0.75F, 0.05F, 0))
                .push(createSlideInAnimation(1, 0.65F))
                .beginSequence()
                .pushPause(0.52F)
                .beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(createAlphaAnimation(16, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.92F)
                .beginParallel()
                .push(tweenMaterialsForType(3, 0.875F, 0.0F, 0.05F, 0))
                .push(createBackgroundTween(11))
                .push(createSetFlagTween(2, true))
                .push(createSetFlagTween(1, false))
                .push(createSetFlagTween(0, false))
                .push(createCameraTween(4, 1, 0, 0.8F))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.52F)
                .beginParallel()
                .push(tweenMaterialsForType(3, 0.0F, 0.875F, 0.075F, 0))
                .push(createSlideInAnimation(1, 0.2F))
                .push(createHitRecoilAnimation((short)1710, 1, 16, 0.0F, 0.9375F, user))
                .push(createHitRecoilAnimation((short)1710, 2, 16, 250.0F, 0.9375F, user))
                .push(createHitRecoilAnimation((short)1475, 1, 16, 250.0F, 0.9375F, user))
                .push(createHitRecoilAnimation((short)1514, 2, 16, 416.66666F, 0.9375F, user))
                .push(playAutoEffect(252))
                .push(playAutoEffect(253))
                .push(playAutoEffect(254))
                .push(buildEffectTimeline(254, 0, 11, 8, 0.75F, 1.0F))
                .push(buildEffectTimeline(252, 0, 11, 8, 0.0F, 1.0F))
                .push(buildEffectTimeline(252, 1, 11, 8, 0.75F, 1.0F))
                .push(buildEffectTimeline(253, 0, 11, 8, 0.0F, 1.0F))
                .push(buildEffectTimeline(253, 1, 11, 8, 0.0F, 1.0F))
                .push(createColorAnimation(16, 0.75F, 0.875F, 0.0F, 1023))
                .push(createScaleAnimation(16, 2, 0.0F, 0.096F, 0.30004883F, -0.30004883F, 1))
                .push(createMoveAnimation(16, 2, 0.032F, 0.016F, 0.5F, 0.0F, 8))
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(2, false))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.52F)
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.75F, 0.0F, 0.05F, 0))
                .push(createReturnAnimation(0.8F))
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
                .end()
                .end()
                .end()
                .beginParallel()
                .end();

        this.mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
