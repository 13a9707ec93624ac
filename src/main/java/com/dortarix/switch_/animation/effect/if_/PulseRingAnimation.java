/*
 * Builds a pulsing tween sequence for the given party member and hands it to the battle scene.
 * Most of the work sits in one parallel group, where pairs of effect 560 timelines run together:
 * one with arguments 9, 11 and one with 11, 9. The pairs start at 0 s and then every 0.2 s up to
 * 1.0 s, giving six pairs. A closing group reverses the material and alpha changes made at the
 * start.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseRingAnimation extends BattleAnimation {
    public PulseRingAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each offset comes from a nested sequence whose pushPause delays only the parallel block
        // after it, and every offset is measured from the start of the big group. The 0.2 s slot
        // also fires the recoil call and the delayed callback, and the 0.4 s slot adds the second
        // slide-in. The 1.2 s slot runs the scale on 16 together with the return step. The closing
        // group starts only once the longest of these has finished.
        mainTimeline = Timeline.createSequence().beginParallel()
                .push(createSlideInAnimation(0, 0.25f))
                .push(createAlphaAnimation(16, 1))
                .push(tweenMaterialsForType(2, 0, 0.625f, .075f, 0))
                .push(playAutoEffect(560))
                .push(buildEffectTimeline(560, 0, 9, 11, 0.5f, 1f))
                .push(buildEffectTimeline(560, 0, 11, 9, 0.5f, 1f))
                .beginSequence()
                .pushPause(0.2f)
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 9, 11, 0.5f, 1f))
                .push(createHitRecoilAnimation((short) 1884, 1, 14, 0f, 0.78125f, user))
                .push(createDelayedCallback(1, 1, 100, 0, 1280f, 320f))
                .push(buildEffectTimeline(560, 0, 11, 9, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 9, 11, 0.5f, 1f))
                .push(buildEffectTimeline(560, 0, 11, 9, 0.5f, 1f))
                .push(createSlideInAnimation(1, .3f))
                .end().end()
                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 9, 11, 0.5f, 1f))
                .push(buildEffectTimeline(560, 0, 11, 9, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(0.8f)
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 9, 11, 0.5f, 1f))
                .push(buildEffectTimeline(560, 0, 11, 9, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(1.0f)
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 9, 11, 0.5f, 1f))
                .push(buildEffectTimeline(560, 0, 11, 9, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(1.2f)
                .beginParallel()
                .push(createScaleAnimation(16, 2, 0f, 0.032f, 0.100097656f, -0.100097656f, 1))
                .push(createReturnAnimation(0.25f))
                .end().end()
                .end().beginParallel()
                .push(tweenMaterialsForType(2, 0.625f, 0f, .075f, 0))
                .push(createAlphaAnimation(16, 0))
                .end().beginParallel().end();

        // start registers the timeline with the manager from getTweenManager(), and the scene
        // receives that running instance.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
