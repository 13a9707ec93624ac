/*
 * Plays one battle move as a tween timeline made of stages that run one after another. The first
 * stage runs a slide-in with auto effect 699. The second runs overlapping hit recoils on the
 * target, effect layers and a delayed tween group. The third undoes the alpha and colour changes
 * and runs the return animation. self() stores the timeline in the inherited mainTimeline, starts
 * it, gives it to battleScene and then defers to the parent.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BurstAnimation extends BattleAnimation {
    
    /**
     * Only forwards the user; the inherited target and battleScene are read later, inside self().
     */
    public BurstAnimation(PartyPokemon user) {
        super(user);
    }
    
    /**
     * The middle stage lasts as long as its longest child. Its nested sequence waits 0.2 before
     * the scale, colour, alpha and move tweens start, so they begin 0.2 after the hit recoils at
     * offsets 0, 250 and 500. The colour rise from 0 to 0.625 is undone by the 0.625-to-0 call in
     * the last stage, so edits to one need the matching edit to the other.
     */
    @Override
    public BattleAnimation self() {
        // Each parallel block starts once the previous one has finished
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(this.playAutoEffect(699))
                .push(this.createSlideInAnimation(1, 0.400000f))
            .end()
            
            .beginParallel()
                .push(this.createHitRecoilAnimation((short) 1427, 1, 16, 0.000000f, 0.9921875f, this.target))
                .push(this.createHitRecoilAnimation((short) 1507, 2, 16, 250.000000f, 0.9921875f, this.target))
                .push(this.createHitRecoilAnimation((short) 1535, 0, 16, 500.000000f, 0.9921875f, this.target))
                .push(this.createHitRecoilAnimation((short) 1416, 1, 16, 500.000000f, 0.9921875f, this.target))
                .push(this.createDelayedCallback(1, 1, 127, 0, 1280.000000f, 320.000000f))
                .push(this.createHitRecoilAnimation((short) 1376, 1, 16, 1666.666626f, 0.000000f, this.target))
                .push(this.buildEffectTimeline(699, 1, 11, 8, 0.250000f, 1.000000f))
                .push(this.buildEffectTimeline(699, 2, 11, 8, 0.250000f, 1.000000f))
                .push(this.buildEffectTimeline(699, 3, 11, 8, 0.250000f, 1.000000f))
                .push(this.buildEffectTimeline(699, 4, 11, 8, 0.250000f, 1.000000f))
            
                .beginSequence()
                    .pushPause(0.200000f)
                    .beginParallel()
                        .push(this.createScaleAnimation(16, 2, 0.016000f, 0.064000f, 0.500000f, -0.500000f, 1))
                        .push(this.buildEffectTimeline(699, 0, 11, 8, 0.375000f, 0.500000f))
                        .push(this.createColorAnimation(16, 0.750000f, 0.000000f, 0.625000f, 31))
                        .push(this.createAlphaAnimation(16, 1))
                        .push(this.createMoveAnimation(16, 2, 0.000000f, 0.064000f, 0.500000f, 0.000000f, 8))
                    .end()
                .end()
            .end()
            
            .beginParallel()
                .push(this.createAlphaAnimation(16, 0))
                .push(this.createColorAnimation(16, 0.750000f, 0.625000f, 0.000000f, 31))
                .push(this.createReturnAnimation(0.400000f))
            .end()
            .beginParallel()
            .end();
        
        // Start animation and register
        mainTimeline.start(getTweenManager());
        // start() runs first, so the scene receives a timeline that is already running.
        battleScene.setActionTimeline(mainTimeline);
        
        // Runs the parent's self() only after the timeline has been built, started and registered,
        // and returns its result.
        return super.self();
    }
}
