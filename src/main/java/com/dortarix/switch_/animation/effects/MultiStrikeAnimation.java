/*
 * Plays a multi-hit battle move as a tween timeline of three stages that run in order. The first
 * stage slides in, raises type-4 materials to 0.75, and starts auto effect 451 twice along with
 * effect layers 6 and 5, which repeat after 0.6. The second stage brings alpha up, then six nested
 * groups 0.4 apart, from 0.4 to 2.4, each run a scale pulse, and all but the first add one effect
 * layer. The first group also carries seven hit recoils. The last stage returns, fades alpha out
 * and lowers type-4 materials from 0.75 to 0.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MultiStrikeAnimation extends BattleAnimation {
    
    /**
     * Passes the user to the parent; no work is done before self().
     */
    public MultiStrikeAnimation(PartyPokemon user) {
        super(user);
    }
    
    /**
     * Because the second stage is a parallel block, its nested groups all start together and only
     * their pauses stagger them. The groups at 0.4, 0.8, 1.2, 1.6, 2.0 and 2.4 each push the same
     * scale call, so removing a group removes one pulse. The groups from 0.8 onward add effect
     * layers 1, 4, 0, 2 and 3, with 0.075 or 0.175 as the fifth argument. The seven hit recoils
     * start at offsets 0, 416.67, 833.33, 1250, 1583.33, 1750 and 2000, so the later gaps shrink,
     * for example 1750 − 1583.33 = 166.67. Their last argument rises from 0.78125 up to 0.9921875.
     */
    @Override
    public BattleAnimation self() {
        // Each parallel block starts once the previous one has finished
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(this.createSlideInAnimation(0, 0.400000f))
                .push(this.tweenMaterialsForType(4, 0.000000f, 0.750000f, 0.100000f, 31))
                .push(this.createScaleAnimation(14, 2, 0.032000f, 0.096000f, 0.30004883f, -0.30004883f, 2))
                .push(this.createHitRecoilAnimation((short) 1475, 2, 14, 0.000000f, 0.937500f, this.target))
                .push(this.createHitRecoilAnimation((short) 1475, 2, 14, 500.000000f, 0.937500f, this.target))
                .push(this.createHitRecoilAnimation((short) 1425, 1, 14, 0.000000f, 0.937500f, this.target))
                .push(this.createDelayedCallback(1, 2, 0, 127, 1440.000000f, 400.000000f))
                .push(this.createDelayedCallback(1, 0, 0, 500, 1120.000000f, 400.000000f))
                .push(this.playAutoEffect(451))
                .push(this.playAutoEffect(451))
                .push(this.buildEffectTimeline(451, 6, 9, 8, 0.500000f, 1.000000f))
                .push(this.buildEffectTimeline(451, 5, 9, 8, 0.500000f, 1.000000f))
            
                .beginSequence()
                    .pushPause(0.600000f)
                    .beginParallel()
                        .push(this.buildEffectTimeline(451, 6, 9, 8, 0.500000f, 1.000000f))
                        .push(this.buildEffectTimeline(451, 5, 9, 8, 0.500000f, 1.000000f))
                    .end()
                .end()
            .end()
            
            .beginParallel()
                .push(this.createSlideInAnimation(1, 0.400000f))
                .push(this.createAlphaAnimation(16, 1))
                .push(this.buildEffectTimeline(451, 0, 11, 8, 0.1749878f, 1.000000f))
            
                .beginSequence()
                    .pushPause(0.400000f)
                    .beginParallel()
                        .push(this.createHitRecoilAnimation((short) 1537, 1, 16, 0.000000f, 0.781250f, this.target))
                        .push(this.createHitRecoilAnimation((short) 1475, 2, 16, 416.666656f, 0.781250f, this.target))
                        .push(this.createHitRecoilAnimation((short) 1475, 2, 16, 833.333313f, 0.781250f, this.target))
                        .push(this.createHitRecoilAnimation((short) 1475, 2, 16, 1250.000000f, 0.781250f, this.target))
                        .push(this.createHitRecoilAnimation((short) 1475, 2, 16, 1583.333374f, 0.859375f, this.target))
                        .push(this.createHitRecoilAnimation((short) 1475, 2, 16, 1750.000000f, 0.937500f, this.target))
                        .push(this.createHitRecoilAnimation((short) 1475, 2, 16, 2000.000000f, 0.9921875f, this.target))
                        .push(this.createScaleAnimation(16, 2, 0.000000f, 0.048000f, 0.30004883f, -0.30004883f, 1))
                    .end()
                .end()
            
                .beginSequence()
                    .pushPause(0.800000f)
                    .beginParallel()
                        .push(this.buildEffectTimeline(451, 1, 11, 8, 0.07501221f, 1.000000f))
                        .push(this.createScaleAnimation(16, 2, 0.000000f, 0.048000f, 0.30004883f, -0.30004883f, 1))
                    .end()
                .end()
            
                .beginSequence()
                    .pushPause(1.200000f)
                    .beginParallel()
                        .push(this.buildEffectTimeline(451, 4, 11, 8, 0.1749878f, 1.000000f))
                        .push(this.createScaleAnimation(16, 2, 0.000000f, 0.048000f, 0.30004883f, -0.30004883f, 1))
                    .end()
                .end()
            
                .beginSequence()
                    .pushPause(1.600000f)
                    .beginParallel()
                        .push(this.buildEffectTimeline(451, 0, 11, 8, 0.1749878f, 1.000000f))
                        .push(this.createScaleAnimation(16, 2, 0.000000f, 0.048000f, 0.30004883f, -0.30004883f, 1))
                    .end()
                .end()
            
                .beginSequence()
                    .pushPause(2.000000f)
                    .beginParallel()
                        .push(this.buildEffectTimeline(451, 2, 11, 8, 0.07501221f, 1.000000f))
                        .push(this.createScaleAnimation(16, 2, 0.000000f, 0.048000f, 0.30004883f, -0.30004883f, 1))
                    .end()
                .end()
            
                .beginSequence()
                    .pushPause(2.400000f)
                    .beginParallel()
                        .push(this.buildEffectTimeline(451, 3, 11, 8, 0.1749878f, 1.000000f))
                        .push(this.createScaleAnimation(16, 2, 0.000000f, 0.048000f, 0.30004883f, -0.30004883f, 1))
                    .end()
                .end()
            .end()
            
            .beginParallel()
                .push(this.createReturnAnimation(0.400000f))
                .push(this.createAlphaAnimation(16, 0))
                .push(this.tweenMaterialsForType(4, 0.750000f, 0.000000f, 0.100000f, 31))
            .end()
            .beginParallel()
            .end();
        
        // Start the animation
        mainTimeline.start(getTweenManager());
        // The timeline was started one line earlier, so the scene receives it already running.
        battleScene.setActionTimeline(mainTimeline);
        
        // Defers to the parent after registering the timeline.
        return super.self();
    }
}
