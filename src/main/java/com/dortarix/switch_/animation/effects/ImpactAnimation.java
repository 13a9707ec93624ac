/*
 * Plays one battle move as a tween timeline in three stages that run in order. The first stage
 * holds only a slide-in called with 0 as its first argument. The second starts auto effect 338,
 * hit recoils and two delayed callbacks, and uses two nested groups to run a move with a second
 * slide-in, and later more hits, effects, alpha and scale. The last stage runs the return
 * animation and fades alpha back to 0. self() starts the timeline, gives it to battleScene and
 * returns the parent's result.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ImpactAnimation extends BattleAnimation {
    
    /**
     * Forwards the user to BattleAnimation and does nothing else.
     */
    public ImpactAnimation(PartyPokemon user) {
        super(user);
    }
    
    /**
     * Two slide-ins run: createSlideInAnimation(0, …) alone in the first stage, and
     * createSlideInAnimation(1, …) 0.8 into the second stage beside the move tween. The two
     * delayed callbacks share timing values 560 and 320 but differ in their first and third
     * arguments. The 1.04 group raises alpha and scales from 0.2 to -0.2; the alpha is brought
     * back to 0 only in the final stage.
     */
    @Override
    public BattleAnimation self() {
        // Each parallel block starts once the previous one has finished
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(this.createSlideInAnimation(0, 0.400000f))
            .end()
            
            .beginParallel()
                .push(this.playAutoEffect(338))
                .push(this.buildEffectTimeline(338, 0, 9, 8, 0.500000f, 1.000000f))
                .push(this.createHitRecoilAnimation((short) 1425, 1, 14, 0.000000f, 0.8984375f, this.target))
                .push(this.createHitRecoilAnimation((short) 1535, 2, 14, 0.000000f, 0.9921875f, this.target))
                .push(this.createHitRecoilAnimation((short) 1376, 1, 14, 916.666687f, 0.000000f, this.target))
                .push(this.createHitRecoilAnimation((short) 1535, 2, 14, 500.000000f, 0.9921875f, this.target))
                .push(this.createDelayedCallback(1, 1, 115, 0, 560.000000f, 320.000000f))
                .push(this.createDelayedCallback(2, 1, 90, 0, 560.000000f, 320.000000f))
            
                .beginSequence()
                    .pushPause(0.800000f)
                    .beginParallel()
                        .push(this.createMoveAnimation(14, 2, 0.032000f, 0.064000f, 2.000000f, 1.000000f, 1))
                        .push(this.createSlideInAnimation(1, 0.400000f))
                    .end()
                .end()
            
                .beginSequence()
                    .pushPause(1.040000f)
                    .beginParallel()
                        .push(this.createHitRecoilAnimation((short) 1426, 2, 16, 0.000000f, 0.625000f, this.target))
                        .push(this.createHitRecoilAnimation((short) 1885, 1, 16, 0.000000f, 0.9921875f, this.target))
                        .push(this.buildEffectTimeline(338, 1, 11, 8, 0.500000f, 1.000000f))
                        .push(this.buildEffectTimeline(338, 2, 11, 8, 0.500000f, 1.000000f))
                        .push(this.createAlphaAnimation(16, 1))
                        .push(this.createScaleAnimation(16, 2, 0.016000f, 0.032000f, 0.19995117f, -0.19995117f, 1))
                    .end()
                .end()
            .end()
            
            .beginParallel()
                .push(this.createReturnAnimation(0.400000f))
                .push(this.createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end();
        
        // Start animation and register
        mainTimeline.start(getTweenManager());
        // The scene is handed the timeline after it has already started.
        battleScene.setActionTimeline(mainTimeline);
        
        // Runs the parent's self() once the timeline is registered.
        return super.self();
    }
}
