/*
 * Plays one battle move as a tween timeline of four stages that run in order. The first stage sets
 * the background and flag 2 and raises type-4 materials. The second stage is a long block: it
 * switches flags 0 and 1 off, lowers type-3 materials, moves the camera and runs six hit recoils
 * and repeated 682 effect layers, while three nested groups pulse the colour. The last two stages
 * raise type-3 materials again, restore flags 0 and 1, fade alpha and colour out and run the
 * return animation.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashSequenceAnimation extends BattleAnimation {
    
    /**
     * Only stores the user through the parent constructor; no tween is built until self().
     */
    public FlashSequenceAnimation(PartyPokemon user) {
        super(user);
    }
    
    /**
     * The six hit recoils in the second stage are spaced about 416.67 apart, at 0, 416.67, 833.33,
     * 1250, 1666.67 and 2083.33, so the last offset is 5 × 416.67. The nested groups wait 0.32,
     * 0.64 and 0.96, which is steps of 0.32. Each group pushes effect 682 layer 0 again, and the
     * colour switches on each step: up from 0 to 0.625, down, then up again. The third colour call
     * uses 28 instead of 31 as its last argument, and the final stage's 0.625-to-0 call brings the
     * colour down after that last rise.
     */
    @Override
    public BattleAnimation self() {
        // Each parallel block starts once the previous one has finished
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(this.createBackgroundTween(38))
                .push(this.createSetFlagTween(2, true))
                .push(this.tweenMaterialsForType(4, 0.000000f, 1.000000f, 0.050000f, 0))
            .end()
            
            .beginParallel()
                .push(this.createSlideInAnimation(1, 0.400000f))
                .push(this.createSetFlagTween(0, false))
                .push(this.createSetFlagTween(1, false))
                .push(this.tweenMaterialsForType(3, 1.000000f, 0.000000f, 0.050000f, 0))
                .push(this.createCameraTween(4, 0, 24, 2.880000f))
                .push(this.playAutoEffect(682))
                .push(this.buildEffectTimeline(682, 0, 11, 8, 0.000000f, 1.000000f))
                .push(this.createHitRecoilAnimation((short) 1536, 1, 16, 0.000000f, 0.9921875f, this.target))
                .push(this.createHitRecoilAnimation((short) 1536, 2, 16, 416.666656f, 0.781250f, this.target))
                .push(this.createHitRecoilAnimation((short) 1536, 1, 16, 833.333313f, 0.703125f, this.target))
                .push(this.createHitRecoilAnimation((short) 1536, 2, 16, 1250.000000f, 0.9921875f, this.target))
                .push(this.createHitRecoilAnimation((short) 1536, 1, 16, 1666.666626f, 0.781250f, this.target))
                .push(this.createHitRecoilAnimation((short) 1718, 2, 16, 2083.333252f, 0.9921875f, this.target))
                .push(this.createAlphaAnimation(16, 1))
                .push(this.createScaleAnimation(16, 2, 0.032000f, 0.064000f, -0.30004883f, 0.30004883f, 6))
                .push(this.buildEffectTimeline(682, 0, 11, 8, 0.000000f, 1.000000f))
            
                .beginSequence()
                    .pushPause(0.320000f)
                    .beginParallel()
                        .push(this.buildEffectTimeline(682, 0, 11, 8, 0.000000f, 1.000000f))
                        .push(this.createColorAnimation(16, 0.500000f, 0.000000f, 0.625000f, 31))
                    .end()
                .end()
            
                .beginSequence()
                    .pushPause(0.640000f)
                    .beginParallel()
                        .push(this.buildEffectTimeline(682, 0, 11, 8, 0.000000f, 1.000000f))
                        .push(this.createColorAnimation(16, 0.500000f, 0.625000f, 0.000000f, 31))
                    .end()
                .end()
            
                .beginSequence()
                    .pushPause(0.960000f)
                    .beginParallel()
                        .push(this.createColorAnimation(16, 0.500000f, 0.000000f, 0.625000f, 28))
                        .push(this.buildEffectTimeline(682, 0, 11, 8, 0.000000f, 1.000000f))
                    .end()
                .end()
            .end()
            
            .beginParallel()
                .push(this.buildEffectTimeline(682, 1, 11, 8, 0.500000f, 1.000000f))
                .push(this.tweenMaterialsForType(3, 0.000000f, 1.000000f, 0.050000f, 0))
            .end()
            
            .beginParallel()
                .push(this.createSetFlagTween(0, true))
                .push(this.createSetFlagTween(1, true))
                .push(this.tweenMaterialsForType(2, 1.000000f, 0.000000f, 0.050000f, 0))
                .push(this.createColorAnimation(16, 0.500000f, 0.625000f, 0.000000f, 31))
                .push(this.createAlphaAnimation(16, 0))
                .push(this.createReturnAnimation(0.400000f))
            .end()
            .beginParallel()
            .end();
        
        // Start animation and register
        mainTimeline.start(getTweenManager());
        // start() precedes registration, so the scene's action timeline is live from the moment it
        // is set.
        battleScene.setActionTimeline(mainTimeline);
        
        // The parent's self() result is returned after the timeline work above.
        return super.self();
    }
}
