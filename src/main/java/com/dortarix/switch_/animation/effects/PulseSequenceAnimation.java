/*
 * Plays one battle move as a tween timeline in two stages that run in order. The first stage
 * slides in, raises alpha for 14, runs two hit recoils, and starts auto effect 599 with its layers
 * 0 to 5 all at once, then a move tween after a 0.2 pause. The second stage lowers alpha for 14
 * and returns. self() starts the timeline and registers it before deferring to the parent.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseSequenceAnimation extends BattleAnimation {
    
    /**
     * Hands the user to the parent and does nothing more.
     */
    public PulseSequenceAnimation(PartyPokemon user) {
        super(user);
    }
    
    /**
     * The six effect layers are pushed into the same parallel stage, so they all begin together.
     * The hit recoils are offset by 333.33 and 416.67. The first stage ends only when its longest
     * child ends, so the return waits for all six layers and the delayed move.
     */
    @Override
    public BattleAnimation self() {
        // Each parallel block starts once the previous one has finished
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(this.createSlideInAnimation(1, 0.400000f))
                .push(this.createAlphaAnimation(14, 1))
                .push(this.createHitRecoilAnimation((short) 1720, 1, 16, 333.333344f, 0.9921875f, this.target))
                .push(this.createHitRecoilAnimation((short) 1426, 2, 16, 416.666656f, 0.9921875f, this.target))
                .push(this.playAutoEffect(599))
                .push(this.buildEffectTimeline(599, 0, 11, 8, 0.500000f, 1.000000f))
                .push(this.buildEffectTimeline(599, 1, 11, 8, 0.500000f, 1.000000f))
                .push(this.buildEffectTimeline(599, 2, 11, 8, 0.500000f, 1.000000f))
                .push(this.buildEffectTimeline(599, 3, 11, 8, 0.500000f, 1.000000f))
                .push(this.buildEffectTimeline(599, 4, 11, 8, 0.500000f, 1.000000f))
                .push(this.buildEffectTimeline(599, 5, 11, 8, 0.500000f, 1.000000f))
            
                .beginSequence()
                    .pushPause(0.200000f)
                    .beginParallel()
                        .push(this.createMoveAnimation(16, 2, 0.032000f, 0.016000f, 0.30004883f, 0.000000f, 3))
                    .end()
                .end()
            .end()
            
            .beginParallel()
                .push(this.createAlphaAnimation(14, 0))
                .push(this.createReturnAnimation(0.400000f))
            .end()
            .beginParallel()
            .end();
        
        // Start animation and register
        mainTimeline.start(getTweenManager());
        // start() has already run, so the scene gets a live timeline.
        battleScene.setActionTimeline(mainTimeline);
        
        // Returns whatever the parent's self() produces once the timeline is in place.
        return super.self();
    }
}
