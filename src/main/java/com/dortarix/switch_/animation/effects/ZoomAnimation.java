/*
 * Plays one battle move as a tween timeline that opens with a stage holding only a 0.6 pause. The
 * whole visible animation then sits in one parallel stage, where nested groups paused 0.24, 0.32
 * and 0.72 slide in and run effect layers, then hits and colour and scale, then the colour, alpha
 * and return undo. self() starts the timeline, gives it to battleScene and returns the parent's
 * result.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ZoomAnimation extends BattleAnimation {
    
    /**
     * Only passes the user to BattleAnimation; the target and scene are read in self().
     */
    public ZoomAnimation(PartyPokemon user) {
        super(user);
    }
    
    /**
     * The return animation is placed by a 0.72 pause instead of a later stage, so it starts 0.72
     * into the main stage, or 1.32 from the timeline's start, whether or not the slide-in or
     * effect layers have finished. The main stage still ends only when its longest child ends. The
     * colour rises from 0 to 0.5 at 0.32 and falls back at 0.72. Moving either pause changes how
     * long the raised colour holds.
     */
    @Override
    public BattleAnimation self() {
        // Each parallel block starts once the previous one has finished
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.600000f)
            .end()
            
            .beginParallel()
                .push(this.playAutoEffect(652))
                .push(this.createHitRecoilAnimation((short) 1535, 1, 16, 0.000000f, 0.9921875f, this.target))
                .push(this.buildEffectTimeline(652, 3, 9, 11, 0.500000f, 0.500000f))
            
                .beginSequence()
                    .pushPause(0.240000f)
                    .beginParallel()
                        .push(this.createSlideInAnimation(1, 0.400000f))
                        .push(this.buildEffectTimeline(652, 0, 11, 8, 0.500000f, 1.000000f))
                        .push(this.buildEffectTimeline(652, 1, 11, 8, 0.500000f, 1.000000f))
                        .push(this.buildEffectTimeline(652, 2, 11, 8, 0.500000f, 1.000000f))
                        .push(this.createAlphaAnimation(16, 1))
                    .end()
                .end()
            
                .beginSequence()
                    .pushPause(0.320000f)
                    .beginParallel()
                        .push(this.createHitRecoilAnimation((short) 1507, 2, 16, 0.000000f, 0.9921875f, this.target))
                        .push(this.createHitRecoilAnimation((short) 1746, 1, 16, 0.000000f, 0.546875f, this.target))
                        .push(this.createDelayedCallback(1, 1, 70, 0, 480.000000f, 320.000000f))
                        .push(this.createColorAnimation(16, 0.500000f, 0.000000f, 0.500000f, 31))
                        .push(this.createScaleAnimation(16, 2, 0.000000f, 0.096000f, -0.100097656f, 0.30004883f, 1))
                    .end()
                .end()
            
                .beginSequence()
                    .pushPause(0.720000f)
                    .beginParallel()
                        .push(this.createColorAnimation(16, 0.500000f, 0.500000f, 0.000000f, 31))
                        .push(this.createAlphaAnimation(16, 0))
                        .push(this.createReturnAnimation(0.400000f))
                    .end()
                .end()
            .end()
            .beginParallel()
            .end();
        
        // Start animation and register
        mainTimeline.start(getTweenManager());
        // The timeline is registered with the scene only after it has been started.
        battleScene.setActionTimeline(mainTimeline);
        
        // Defers to the parent's self() after the timeline is running and registered.
        return super.self();
    }
}
