/*
 * Plays a long battle intro for one party member as a sequence of three steps. Almost everything
 * sits in step one: a slide-in, alpha for 14, six recoils, a delayed callback and effect 527 with
 * sub-effects 0, 3, 4 and 5. Inside that step, three groups start at 2.2, 2.32 and 2.44. Step two
 * sets flags 0 and 1 again and clears flag 2. Step three fades material, alpha and position back.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleIntroFinalBurst extends BattleAnimation {

    /**
     * The user goes to BattleAnimation and to each of the six recoil calls.
     */
    public BattleIntroFinalBurst(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4F))
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 1497, 1, 14, 0.0F, 0.8984375F, user))
                .push(createHitRecoilAnimation((short) 1505, 1, 14, 2166.6667F, 0.8984375F, user))
                .push(createDelayedCallback(1, 0, -1000, 1500, 0.0F, 2000.0F))
                .push(createHitRecoilAnimation((short) 1509, 2, 14, 2166.6667F, 0.859375F, user))
                .push(createHitRecoilAnimation((short) 1475, 2, 16, 2333.3333F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short) 1475, 2, 16, 2583.3333F, 0.46875F, user))
                .push(createHitRecoilAnimation((short) 1475, 2, 16, 2833.3333F, 0.234375F, user))
                .push(playAutoEffect(527))
                .push(buildEffectTimeline(527, 0, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(527, 3, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(527, 4, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(527, 5, 9, 8, 0.5F, 1.0F))
                .beginSequence()
                .pushPause(2.2F)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4F))
                .push(createColorAnimation(14, 1.25F, 0.0F, 0.75F, 32767))
                .push(createBackgroundTween(1))
                .push(createSetFlagTween(2, true))
                .push(tweenMaterialsForType(4, 0.0F, 0.875F, 0.025F, 0))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.32F)
                .beginParallel()
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.44F)
                .beginParallel()
                .push(tweenMaterialsForType(3, 0.875F, 0.0F, 0.025F, 0))
                .push(createColorAnimation(14, 0.5F, 0.75F, 0.0F, 32767))
                .push(createCameraTween(2, 0, 4, 0.016F))
                .push(buildEffectTimeline(527, 1, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(527, 2, 11, 8, 0.5F, 1.0F))
                .push(createAlphaAnimation(16, 1))
                .push(createMoveAnimation(16, 2, 0.032F, 0.016F, 0.30004883F, 0.0F, 6))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(2, false))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(2, 0.8125F, 0.0F, 0.05F, 0))
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4F))
                .end()
                .beginParallel()
                .end();

        // The timeline must be complete before start(), since the library rejects pushes once a
        // timeline has started.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
