/*
 * Plays one battle move as a tween timeline of six stages that run in order, plus an empty closing
 * stage. The first stage slides in, raises colour and type-4 materials, sets flag 2 and starts a
 * delayed callback. The second switches flags 0 and 1 off, lowers type-3 materials and runs hits,
 * alpha, move and effect-486 tweens. The next two stages raise type-4 materials again, then
 * restore flags 0 and 1, reverse the colour, fade alpha and return. The last three stages run more
 * hits and effects, then raise and lower the alpha for 16.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ParallelFadeInAnimation extends BattleAnimation {
    
    /**
     * Only hands the user to BattleAnimation; building happens in self().
     */
    public ParallelFadeInAnimation(PartyPokemon user) {
        super(user);
    }
    
    /**
     * The return animation is not last here. The fifth stage's hit recoils and effect layers start
     * only after the fourth stage, which includes createReturnAnimation, has fully finished. That
     * stage runs two 1440 hit recoils at the same 166.67 offset, with 14 and 16 as third
     * arguments, and effect layer 2 with 9 and with 11. Alpha for 16 is raised and lowered in two
     * separate stages, so the fade-out waits until the fade-in is done. The colour for 14 rises
     * from 0 to 0.75 in the first stage and falls back in the fourth.
     */
    @Override
    public BattleAnimation self() {
        // Each parallel block starts once the previous one has finished
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(this.createSlideInAnimation(0, 0.400000f))
                .push(this.createHitRecoilAnimation((short) 1418, 3, 14, 0.000000f, 0.937500f, this.target))
                .push(this.createHitRecoilAnimation((short) 1376, 3, 14, 1166.666626f, 0.000000f, this.target))
                .push(this.createDelayedCallback(3, 0, 0, 3000, 0.000000f, 800.000000f))
                .push(this.createColorAnimation(14, 0.750000f, 0.000000f, 0.750000f, 31))
                .push(this.createBackgroundTween(24))
                .push(this.createSetFlagTween(2, true))
                .push(this.tweenMaterialsForType(4, 0.000000f, 0.937500f, 0.050000f, 0))
            .end()
            
            .beginParallel()
                .push(this.createSetFlagTween(0, false))
                .push(this.createSetFlagTween(1, false))
                .push(this.tweenMaterialsForType(3, 0.937500f, 0.000000f, 0.050000f, 0))
                .push(this.createHitRecoilAnimation((short) 1475, 1, 14, 0.000000f, 0.937500f, this.target))
                .push(this.createHitRecoilAnimation((short) 1424, 2, 14, 166.666672f, 0.937500f, this.target))
                .push(this.createAlphaAnimation(14, 1))
                .push(this.createMoveAnimation(14, 2, 0.016000f, 0.032000f, 0.19995117f, 0.000000f, 6))
                .push(this.playAutoEffect(486))
                .push(this.buildEffectTimeline(486, 0, 9, 8, 0.500000f, 1.000000f))
                .push(this.tweenMaterialsForType(3, 0.812500f, 0.000000f, 0.050000f, 0))
                .push(this.buildEffectTimeline(486, 1, 9, 8, 0.500000f, 1.000000f))
            .end()
            
            .beginParallel()
                .push(this.tweenMaterialsForType(4, 0.000000f, 0.937500f, 0.050000f, 0))
            .end()
            
            .beginParallel()
                .push(this.createSetFlagTween(0, true))
                .push(this.createSetFlagTween(1, true))
                .push(this.tweenMaterialsForType(4, 0.812500f, 0.000000f, 0.050000f, 0))
                .push(this.createColorAnimation(14, 0.750000f, 0.750000f, 0.000000f, 31))
                .push(this.createAlphaAnimation(14, 0))
                .push(this.createReturnAnimation(0.400000f))
            .end()
            
            .beginParallel()
                .push(this.createHitRecoilAnimation((short) 1440, 1, 14, 166.666672f, 0.859375f, this.target))
                .push(this.createHitRecoilAnimation((short) 1440, 2, 16, 166.666672f, 0.859375f, this.target))
                .push(this.buildEffectTimeline(486, 2, 9, 8, 0.400000f, 1.000000f))
                .push(this.buildEffectTimeline(486, 2, 11, 8, 0.400000f, 1.000000f))
            .end()
            
            .beginParallel()
                .push(this.createAlphaAnimation(16, 1))
            .end()
            .beginParallel()
                .push(this.createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end();
        
        // Start animation and register
        mainTimeline.start(getTweenManager());
        // mainTimeline is running before the scene is told about it.
        battleScene.setActionTimeline(mainTimeline);
        
        // Returns the parent's self() result once this move's timeline is registered.
        return super.self();
    }
}
