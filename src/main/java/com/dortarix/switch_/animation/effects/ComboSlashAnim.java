/*
 * Builds the battle animation for one move as a single tween-engine timeline and makes it the
 * battle scene's action timeline. self() chains a long parallel stage, two short parallel stages
 * and an empty group in sequence. In the long stage, nested sequences that begin with a pause set
 * when each group of tweens starts. The timeline goes into the inherited mainTimeline field, is
 * started on the inherited tween manager, and the base class's self() result is returned.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ComboSlashAnim extends BattleAnimation {
    public ComboSlashAnim(PartyPokemon user) {
        super(user);
    }

    /**
     * createAlphaAnimation(0x10, 1) at 2.2 pairs with createAlphaAnimation(16, 0) in the third
     * stage, since 0x10 is 16. Every effect timeline here passes 0x2c4, the same first value as
     * playAutoEffect, and they differ only in the second argument.
     */
    @Override
    public BattleAnimation self() {
        // In a tween-engine sequence each stage starts only after the previous one ends, and a
        // parallel stage lasts as long as its longest child, so stage two waits for all of stage
        // one. Inside stage one, each nested pushPause counts from the stage's start: 0.2, 1.8,
        // 2.2 and 2.4. Flags 0 and 1 are cleared at 0.2 and set back to true in the third stage,
        // while flag 2 is set at the start and not reset here. Colour target 14 goes from 0 to
        // 0.625 at 0.2 and back at 1.8; target 16 rises at 2.4 and falls in stage two.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createBackgroundTween(1))
                .push(createSetFlagTween(2, true))
                .push(tweenMaterialsForType(4, 0, 1, 0.05f, 0))
                .beginSequence()
                .pushPause(0.2f)
                .beginParallel()
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
                .push(createHitRecoilAnimation((short)1487,1,0xe,0f,0.46875f,user))
                .push(createDelayedCallback(1,1,60,0,720,144))
                .push(createHitRecoilAnimation((short)1536,1,0xe,916.6667f,0.9921875f,user))
                .push(playAutoEffect(0x2c4))
                .push(buildEffectTimeline(0x2c4, 5,9, 8, 0.5f, 1))
                .push(buildEffectTimeline(0x2c4, 6,9, 8, 0.5f, 1))
                .push(buildEffectTimeline(0x2c4, 2,9, 8, 0.5f, 1))
                .push(buildEffectTimeline(0x2c4, 3,9, 8, 0.5f, 1))
                .push(buildEffectTimeline(0x2c4, 0,9, 8, 0.5f, 1))
                .push(createColorAnimation(14,1.0f,0.0f,0.625f,31))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.8f)
                .beginParallel()
                .push(createColorAnimation(14,1.0f,0.625f,0.0f,31))
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.2f)
                .beginParallel()
                .push(createHitRecoilAnimation((short)1460,2,0x10,0f,0.78125f,user))
                .push(createHitRecoilAnimation((short)1536,1,0x10,166.66667f,0.9921875f,user))
                .push(createHitRecoilAnimation((short)1460,2,0x10,333.33334f,0.9921875f,user))
                .push(createHitRecoilAnimation((short)1536,1,0x10,500.0f,0.9921875f,user))
                .push(createHitRecoilAnimation((short)1460,2,0x10,666.6667f,0.78125f,user))
                .push(createHitRecoilAnimation((short)1536,2,0x10,833.3333f,0.9921875f,user))
                .push(createHitRecoilAnimation((short)1895,1,0x10,833.3333f,0.9921875f,user))
                .push(createScaleAnimation(14,2,0.0f,0.128f,0.39990234f,-0.39990234f,1))
                .push(createAlphaAnimation(0x10,1))
                .push(buildEffectTimeline(0x2c4, 1,0xb, 8, 0.375f, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.4f)
                .beginParallel()
                .push(createColorAnimation(16,1.0f,0.0f,0.625f,31))
                .push(createScaleAnimation(0x10,2,0.0f,0.064f,0.30004883f,-0.30004883f,9))
                .push(buildEffectTimeline(0x2c4,4,0xb, 8, 0.25f, 1))
                .push(tweenMaterialsForType(3,1.0f,0.0f,0.075f,0))
                .push(createCameraTween(2,6,0,0.032f))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createColorAnimation(16,1.0f,0.625f,0.0f,31))
                .push(tweenMaterialsForType(4,0.0f,1.0f,0.075f,0))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(2,1.0f,0.0f,0.075f,0))
                .push(createReturnAnimation(0.4f))
                .push(createSetFlagTween(0, true))
                .push(createAlphaAnimation(16, 0))
                .push(createSetFlagTween(1, true))
                .end()
                .beginParallel()
                .end()
                ;
        // start() adds the timeline to the manager from getTweenManager(), which advances it on
        // each update, and the same object then becomes the scene's action timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        // The returned value comes from the base class, after mainTimeline has been built and
        // started.
        return super.self();
    }
}
