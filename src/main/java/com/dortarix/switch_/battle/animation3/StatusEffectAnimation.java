/*
 * Builds and starts the timeline for effect 683. One parallel block carries repeated hit-recoil
 * steps, delayed callbacks and effect layers, plus two groups offset by pauses. A second block
 * runs the return with an alpha-0 step. The running timeline is stored on the scene before the
 * superclass hook is returned.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class StatusEffectAnimation extends BattleAnimation {

    public StatusEffectAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * The three steps with id 1489 and the three with id 1445 pass fourth arguments 0, 666.6667
     * and 1333.3334, equal steps of 666.6667. The step with id 1376 follows with 2333.3333. The
     * delayed-callback products are 1280 and 960 (80*16, 60*16) and 1120 and 1120 (70*16). The
     * nested groups open 0.6 s and 1.2 s after the block starts. The alpha-1 step at 0.6 s is
     * undone only in the second block, after the first block's longest child ends.
     */
    @Override
    public BattleAnimation self() {
        // Parallel blocks run one after another; nested sequences start after their pause
        mainTimeline =
        Timeline.createSequence()
        .beginParallel()
        .push(playAutoEffect(683))
        .push(createSlideInAnimation(1, 0.25f))
        .push(createHitRecoilAnimation((short)1489, 1, 16, 0f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short)1489, 1, 16, 666.6667f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short)1489, 1, 16, 1333.3334f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short)1445, 2, 16, 0f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short)1445, 2, 16, 666.6667f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short)1445, 2, 16, 1333.3334f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short)1376, 2, 16, 2333.3333f, 0f, user))
        .push(createDelayedCallback(2, 0, -400, 1000, 80f*16f, 60f*16f))
        .push(createDelayedCallback(2, 1, 127, 0, 70f*16f, 70f*16f))
        .push(buildEffectTimeline(683, 7, 11, 8, 0f, 1.f))
        .push(buildEffectTimeline(683, 1, 11, 8, 0f, 1.f))
        .beginSequence()
        .pushPause(0.6f)
        .beginParallel()
        .push(createAlphaAnimation(16, 1))
        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.100097656f, 10))
        .push(buildEffectTimeline(683, 8, 11, 8, 0f, 1.f))
        .push(buildEffectTimeline(683, 2, 11, 8, 0f, 1.f))
        .end()
        .end()
        .beginSequence()
        .pushPause(1.2f)
        .beginParallel()
        .push(buildEffectTimeline(683, 6, 11, 8, 0f, 1.f))
        .push(buildEffectTimeline(683, 0, 11, 8, 0f, 1.f))
        .end()
        .end()
        .end()
        .beginParallel()
        .push(createReturnAnimation(0.4f))
        .push(createAlphaAnimation(16, 0))
        .end()
        .beginParallel()
        .end();

        // Registers the finished timeline with the tween manager.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
