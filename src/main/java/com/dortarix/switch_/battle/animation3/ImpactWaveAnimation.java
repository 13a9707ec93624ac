/*
 * Builds and starts a move animation that also drives the background, scene flags, camera and
 * type-4 materials. The second phase swaps the background, sets flag 2 true and flags 0 and 1
 * false, fades the materials down and moves the camera. The last non-empty phase sets flags 0 and
 * 1 back to true and fades the materials again. Between them run effect-475 tweens, hit recoils,
 * delayed callbacks, and alpha and movement on 16, and the timeline is stored in mainTimeline,
 * started on the tween manager and given to the battle scene.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ImpactWaveAnimation extends BattleAnimation {
    public ImpactWaveAnimation(PartyPokemon animationUserPartyPokemon) {
        super(animationUserPartyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // Flags 0 and 1 stay false from the second phase until the final phase. The return
        // animation runs inside the second phase, 0.4 after it begins, not as its own closing
        // step. The type-4 material tween goes from .0f to .9375f in the first phase, from 15/16
        // (0.9375) to .0f in the second, from .0f to .9375f in the third and from .75f to .0f in
        // the fourth.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, .4f))
                .push(createHitRecoilAnimation((short) 1418, 3, 14, 0, 15.0f/16.0f,  this.user))
                .push(createHitRecoilAnimation((short) 1376, 3, 14, 2166.6667f, .0f,  this.user))
                .push(createDelayedCallback(3, 0, 0, 3000, .0f, 960.0f))
                .push(tweenMaterialsForType(4, .0f, .9375f, .075f, 0))
                .push(playAutoEffect(475))
                .push(buildEffectTimeline(475, 3, 9, 8, .5f, 1))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1450, 1, 14, 0, 25.0f/32.0f,  this.user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1666.6666f, .0f,  this.user))
                .push(createHitRecoilAnimation((short) 1407, 2, 14, 0, 15.0f/16.0f,  this.user))
                .push(createHitRecoilAnimation((short) 1376, 2, 14, 1666.6666f, .0f, this.user))
                .push(createDelayedCallback(2, 0, -1000, 3000, .0f, 800.0f))
                .push(createDelayedCallback(1, 0, -1000, 3000, .0f, 800.0f))
                .push(createDelayedCallback(1, 1, 100, 0, 1120.0f, 480.0f))
                .push(createDelayedCallback(2, 1, 120, 0, 1120.0f, 480.0f))
                .push(buildEffectTimeline(475, 0, 9, 11, .25f, 1))
                .push(buildEffectTimeline(475, 1, 9, 11, .25f, 1))
                .push(buildEffectTimeline(475, 2, 9, 11, .25f, 1))
                .push(createBackgroundTween(30))
                .push(createSetFlagTween(2, true))
                .push(tweenMaterialsForType(4, 15.0f/16.0f, .0f, .025f, 0))
                .push(createCameraTween(4, -32, 0, 1.6f))
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
                .beginSequence()
                    .pushPause(.4f)
                    .beginParallel()
                        .push(createReturnAnimation(.4f))
                        .push(createAlphaAnimation(16, 1))
                        .push(createMoveAnimation(16, 2, .016f, .032f, -.5f, .0f, 8))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, .0f, .9375f, .05f, 0))
            .end()
            .beginParallel()
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(1, true))
                .push(tweenMaterialsForType(4, .75f, .0f, .05f, 0))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
        .end();
        // Starting adds the mainTimeline to the tween manager, and the scene keeps it as well.
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
