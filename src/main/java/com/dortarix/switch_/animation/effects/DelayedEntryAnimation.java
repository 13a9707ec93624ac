/*
 * Plays one battle move as a tween timeline that opens with a stage holding only a 0.6 pause, so
 * nothing visible happens until that pause ends. The main stage then runs material, auto-effect,
 * hit-recoil and effect tweens together, with two nested groups held back by their own pauses. A
 * final stage reverses the colour and material tweens and runs the return animation. self() stores
 * the timeline in mainTimeline, starts it, registers it with battleScene and returns the parent's
 * result.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DelayedEntryAnimation extends BattleAnimation {
    
    /**
     * Keeps no state of its own; all tween work happens in self().
     */
    public DelayedEntryAnimation(PartyPokemon user) {
        super(user);
    }
    
    /**
     * Unlike a plain opening, the slide-in sits in a nested sequence, so it starts 0.4 into the
     * main stage, or 1.0 after the timeline starts once the 0.6 opening pause is added. The second
     * nested group waits 0.92. Hit recoil 1561 is pushed twice, at offsets 0 and 500. The material
     * tween for type 2 goes from 0 to 0.625 here and from 0.625 back to 0 in the last stage, and
     * the colour tween is paired the same way.
     */
    @Override
    public BattleAnimation self() {
        // Each parallel block starts once the previous one has finished
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.600000f)
            .end()
            
            .beginParallel()
                .push(this.tweenMaterialsForType(2, 0.000000f, 0.625000f, 0.025000f, 30))
                .push(this.playAutoEffect(214))
                .push(this.createHitRecoilAnimation((short) 1425, 1, 16, 0.000000f, 0.937500f, this.target))
                .push(this.createHitRecoilAnimation((short) 1445, 2, 14, 0.000000f, 0.781250f, this.target))
                .push(this.createDelayedCallback(2, 0, -3000, 0, 0.000000f, 960.000000f))
                .push(this.buildEffectTimeline(214, 0, 9, 11, 0.500000f, 1.000000f))
                .push(this.buildEffectTimeline(214, 1, 9, 11, 0.500000f, 1.000000f))
            
                .beginSequence()
                    .pushPause(0.400000f)
                    .beginParallel()
                        .push(this.createSlideInAnimation(1, 0.400000f))
                    .end()
                .end()
            
                .beginSequence()
                    .pushPause(0.920000f)
                    .beginParallel()
                        .push(this.createHitRecoilAnimation((short) 1420, 1, 16, 0.000000f, 0.781250f, this.target))
                        .push(this.createHitRecoilAnimation((short) 1561, 2, 16, 0.000000f, 0.9921875f, this.target))
                        .push(this.createHitRecoilAnimation((short) 1561, 2, 16, 500.000000f, 0.9921875f, this.target))
                        .push(this.createHitRecoilAnimation((short) 1426, 0, 16, 166.666672f, 0.9921875f, this.target))
                        .push(this.buildEffectTimeline(214, 3, 11, 8, 0.375000f, 1.000000f))
                        .push(this.buildEffectTimeline(214, 2, 11, 8, 0.375000f, 1.000000f))
                        .push(this.createColorAnimation(16, 0.500000f, 0.000000f, 0.625000f, 31))
                        .push(this.createMoveAnimation(16, 2, 0.016000f, 0.032000f, 0.500000f, 0.000000f, 6))
                    .end()
                .end()
            .end()
            
            .beginParallel()
                .push(this.createColorAnimation(16, 0.500000f, 0.625000f, 0.000000f, 31))
                .push(this.tweenMaterialsForType(2, 0.625000f, 0.000000f, 0.025000f, 30))
                .push(this.createReturnAnimation(0.400000f))
            .end()
            .beginParallel()
            .end();
        
        // Start animation and register
        mainTimeline.start(getTweenManager());
        // The scene gets the running mainTimeline only after start() has been called.
        battleScene.setActionTimeline(mainTimeline);
        
        // The parent's self() runs last, after this move's timeline exists and is registered.
        return super.self();
    }
}
