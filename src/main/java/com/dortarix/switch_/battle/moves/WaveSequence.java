/*
 * Builds a wave-style animation for the given party member with one long main group, a closing
 * group and an empty tail. The main group starts alpha, scale and a recoil at once. It then opens
 * nested blocks at 0.24 for a material tween and at 0.48 for a dense set of recoils, callbacks and
 * five effect timelines. The closing group reverses the material tween, resets alpha and runs the
 * return call.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WaveSequence extends BattleAnimation {

    public WaveSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The 0.24 and 0.48 pauses both count from the main group's start, so the material tween
        // begins before the recoil block. Recoils in the 0.48 block carry float values from 0 up
        // to 2166.6667 and the last callback uses 2240. The group's length is set by whichever
        // child inside it runs longest. Effect timelines 0 through 4 of id 590 all use 0,0 and a
        // first float of 0.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createAlphaAnimation(14, 1))
            .push(createScaleAnimation(14, 3, 0.016f, 0.032f, 0.000f, 0.300048828f, 1))
            .push(createHitRecoilAnimation((short) 1452, 2, 14, 0.000f, 0.8984375f, user))
            .beginSequence()
            .pushPause(0.240f)
            .beginParallel()
            .push(tweenMaterialsForType(4, 0, 0.75f, 0.050f, 0))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.480f)
            .beginParallel()
            .push(createHitRecoilAnimation((short) 1497, 1, 14, 0.000f, 0.859375f, user))
            .push(createHitRecoilAnimation((short) 1376, 1, 14, 333.33334f, 0.000f, user))
            .push(createDelayedCallback(1, 0, 2000, 0, 0.000f, 320.000f))
            .push(createHitRecoilAnimation((short) 1394, 1, 2, 333.33334f, 0.8984375f, user))
            .push(createHitRecoilAnimation((short) 1394, 1, 2, 666.6667f, 0.8984375f, user))
            .push(createHitRecoilAnimation((short) 1560, 2, 2, 1083.3334f, 0.859375f, user))
            .push(createHitRecoilAnimation((short) 1560, 2, 2, 1583.3334f, 0.859375f, user))
            .push(createHitRecoilAnimation((short) 1560, 2, 2, 2166.6667f, 0.859375f, user))
            .push(createDelayedCallback(2, 1, 115, 0, 2240.000f, 480.000f))
            .push(playAutoEffect(590))
            .push(buildEffectTimeline(590, 0, 0, 0, 0.000f, 1.000f))
            .push(buildEffectTimeline(590, 1, 0, 0, 0.000f, 1.000f))
            .push(buildEffectTimeline(590, 2, 0, 0, 0.000f, 1.000f))
            .push(buildEffectTimeline(590, 3, 0, 0, 0.000f, 1.000f))
            .push(buildEffectTimeline(590, 4, 0, 0, 0.000f, 1.000f))
            .end()
            .end()
            .end()
            .beginParallel()
            .push(tweenMaterialsForType(4, 0.75f, 0, 0.050f, 0))
            .push(createReturnAnimation(0.400f))
            .push(createAlphaAnimation(14, 0))
            .end()
            .beginParallel()
            .end();
        // The timeline is started on the tween manager before being handed to battleScene.
        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
