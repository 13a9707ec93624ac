/*
 * Builds a move animation that opens with two recoils, a delayed callback and a 0.6s hold. The
 * hold is followed by recoils, two effect 426 layers and a delayed scale-and-move pulse, and the
 * animation ends on a plain 0.6s pause. The timeline is started on the inherited tween manager and
 * passed to the battle scene.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SlideInAnimation extends BattleAnimation {
    public SlideInAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The 0.6s pause in the first group sets a minimum length for that group, so the second
        // group cannot begin earlier, even if the other children are shorter. The effect layers
        // here use 0.4f where most moves pass 0.5f. The scale and move tweens both use count 2 and
        // start 0.4s into the second group.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1493, 1, 14, 0.0f, 0.625f, user))
                .push(createHitRecoilAnimation((short)1376, 1, 14, 2166.6667f, 0.0f, user))
                .push(createDelayedCallback(1, 1, 80, 0, 1600.0f, 480.0f))
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1502, 2, 16, 500.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1502, 2, 16, 750.0f, 0.9375f, user))
                .push(playAutoEffect(426))
                .push(buildEffectTimeline(426, 0, 11, 8, 0.4f, 1.0f))
                .push(buildEffectTimeline(426, 1, 11, 8, 0.4f, 1.0f))
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createScaleAnimation(16, 2, 0.016f, 0.064f, -0.19995117f, 0.19995117f, 2))
                .push(createMoveAnimation(16, 2, 0.016f, 0.064f, 0.0f, 0.5f, 2))
                .end()
                .end()
                .end()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .end();
        // The tween manager only advances this timeline when it is updated elsewhere.
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
