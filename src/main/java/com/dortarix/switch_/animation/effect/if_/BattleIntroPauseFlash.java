/*
 * Plays a battle intro for one party member. It waits 0.6, then runs one large step. That step
 * turns on alpha for 16, plays effects 529 and 530 and their sub-effects, and runs three recoils,
 * two delayed callbacks and a material ramp. At 0.4 it adds a group that returns, moves and scales
 * the user. A last step ramps the material down and clears alpha.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleIntroPauseFlash extends BattleAnimation {

    /**
     * The user reaches BattleAnimation and the three recoil calls.
     */
    public BattleIntroPauseFlash(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6F)
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(playAutoEffect(529))
                .push(playAutoEffect(530))
                .push(createHitRecoilAnimation((short) 1497, 1, 14, 0.0F, 0.8984375F, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1833.3334F, 0.8984375F, user))
                .push(createDelayedCallback(1, 0, 0, -3000, 0.0F, 1760.0F))
                .push(createDelayedCallback(1, 1, 115, 0, 1440.0F, 320.0F))
                .push(createHitRecoilAnimation((short) 1535, 2, 16, 750.0F, 0.8984375F, user))
                .push(buildEffectTimeline(529, 0, 9, 8, 0.025024414F, 0.5F))
                .push(buildEffectTimeline(530, 0, 9, 8, 0.025024414F, 0.8000488F))
                .push(buildEffectTimeline(529, 1, 0, 8, 0.0F, 1.0F))
                .push(tweenMaterialsForType(4, 0.0F, 0.375F, 0.05F, 0))
                .beginSequence()
                .pushPause(0.4F)
                .beginParallel()
                .push(createReturnAnimation(1.05F))
                .push(createMoveAnimation(16, 2, 0.032F, 0.016F, 0.0F, 0.19995117F, 15))
                .push(createScaleAnimation(16, 2, 0.016F, 0.352F, 0.0F, -0.6999512F, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.375F, 0.0F, 0.05F, 0))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        // The timeline is started first, then registered with the scene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
