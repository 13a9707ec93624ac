/*
 * Plays one battle move as a tween timeline of three stages that run in order. The first stage is
 * a lone slide-in. The second runs two series of hit recoils whose last argument shrinks over
 * time, plus a delayed callback, move, alpha and effect-465 tweens, with two nested groups adding
 * more effect layers and a scale pulse. The last stage fades alpha back to 0 and returns. self()
 * starts the timeline, registers it with battleScene and then defers to the parent.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PausedSlideAnimation extends BattleAnimation {
    
    /**
     * Stores nothing itself; the user goes to BattleAnimation, and tweens are made in self().
     */
    public PausedSlideAnimation(PartyPokemon user) {
        super(user);
    }
    
    /**
     * Both hit-recoil series step by about 166.67, at offsets 583.33, 750, 916.67 and 1083.33. For
     * 1420 the last argument falls through 0.9375, 0.46875, 0.15625 and 0.078125; for 1426 it
     * falls through 0.9375, 0.46875, 0.234375 and 0.078125. Keep each series' offsets and values
     * aligned when editing. Effect layers 3 and 4 start at once, layers 2, 1 and 0 after 0.1, and
     * the scale from 0.4 to -0.4 after 0.5.
     */
    @Override
    public BattleAnimation self() {
        // Each parallel block starts once the previous one has finished
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(this.createSlideInAnimation(1, 0.400000f))
            .end()
            .beginParallel()
                .push(this.createHitRecoilAnimation((short) 1445, 1, 16, 0.000000f, 0.9921875f, this.target))
                .push(this.createDelayedCallback(1, 0, -1000, 0, 0.000000f, 480.000000f))
                .push(this.createHitRecoilAnimation((short) 1420, 1, 16, 583.333313f, 0.937500f, this.target))
                .push(this.createHitRecoilAnimation((short) 1426, 2, 16, 583.333313f, 0.937500f, this.target))
                .push(this.createHitRecoilAnimation((short) 1420, 1, 16, 750.000000f, 0.468750f, this.target))
                .push(this.createHitRecoilAnimation((short) 1420, 1, 16, 916.666687f, 0.156250f, this.target))
                .push(this.createHitRecoilAnimation((short) 1420, 1, 16, 1083.333374f, 0.078125f, this.target))
                .push(this.createHitRecoilAnimation((short) 1426, 2, 16, 750.000000f, 0.468750f, this.target))
                .push(this.createHitRecoilAnimation((short) 1426, 2, 16, 916.666687f, 0.234375f, this.target))
                .push(this.createHitRecoilAnimation((short) 1426, 2, 16, 1083.333374f, 0.078125f, this.target))
                .push(this.createMoveAnimation(14, 2, 0.016000f, 0.096000f, 1.000000f, 0.000000f, 3))
                .push(this.createAlphaAnimation(16, 1))
                .push(this.playAutoEffect(465))
                .push(this.buildEffectTimeline(465, 3, 11, 8, 0.500000f, 1.000000f))
                .push(this.buildEffectTimeline(465, 4, 11, 8, 0.500000f, 1.000000f))
            
                .beginSequence()
                    .pushPause(0.100000f)
                    .beginParallel()
                        .push(this.buildEffectTimeline(465, 2, 11, 8, 0.500000f, 1.000000f))
                        .push(this.buildEffectTimeline(465, 1, 11, 8, 0.500000f, 1.000000f))
                        .push(this.buildEffectTimeline(465, 0, 11, 8, 0.500000f, 1.000000f))
                    .end()
                .end()
            
                .beginSequence()
                    .pushPause(0.500000f)
                    .beginParallel()
                        .push(this.createScaleAnimation(16, 2, 0.000000f, 0.048000f, 0.39990234f, -0.39990234f, 6))
                    .end()
                .end()
            .end()
            
            .beginParallel()
                .push(this.createAlphaAnimation(16, 0))
                .push(this.createReturnAnimation(0.400000f))
            .end()
            .beginParallel()
            .end();
        
        // Start animation and register
        mainTimeline.start(getTweenManager());
        // The scene receives a timeline that has already been started.
        battleScene.setActionTimeline(mainTimeline);
        
        // The parent's self() is called last and its result returned.
        return super.self();
    }
}
