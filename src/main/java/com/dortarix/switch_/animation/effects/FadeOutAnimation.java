/*
 * Plays one battle move as a tween timeline of four stages that run in order. The first stage
 * slides in and raises type-2 materials from 0 to 1. The second lowers type-3 materials, switches
 * flags 0 and 1 off and flag 2 on, and runs background, camera, hit-recoil and effect-388 tweens,
 * with two nested groups held back by pauses. The third raises type-3 materials back to 1 and
 * reverses the colour tween. The fourth restores the three flags, lowers type-2 materials, fades
 * alpha out and returns.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeOutAnimation extends BattleAnimation {
    
    /**
     * Passes the user to BattleAnimation; target, battleScene and the tween manager are used only
     * once self() runs.
     */
    public FadeOutAnimation(PartyPokemon user) {
        super(user);
    }
    
    /**
     * Flag and material changes are paired across stages. Flags 0, 1 and 2 are set to false, false
     * and true in the second stage and to true, true and false in the fourth. Type 2 goes from 0
     * to 1 and back, and type 3 from 1 to 0 and back. Stage order keeps each reversal after its
     * forward change. The nested groups start 0.2 and 0.8 into the second stage; the later group
     * brings alpha up and starts the colour rise from 0 to 0.8125 that the third stage reverses.
     */
    @Override
    public BattleAnimation self() {
        // Each parallel block starts once the previous one has finished
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(this.createSlideInAnimation(1, 0.400000f))
                .push(this.tweenMaterialsForType(2, 0.000000f, 1.000000f, 0.025000f, 0))
            .end()
            
            .beginParallel()
                .push(this.tweenMaterialsForType(3, 1.000000f, 0.000000f, 0.025000f, 0))
                .push(this.createHitRecoilAnimation((short) 1815, 1, 16, 0.000000f, 0.937500f, this.target))
                .push(this.createHitRecoilAnimation((short) 1376, 1, 16, 1666.666626f, 0.000000f, this.target))
                .push(this.createHitRecoilAnimation((short) 1434, 2, 16, 166.666672f, 0.9921875f, this.target))
                .push(this.createDelayedCallback(1, 0, 200, 2000, 0.000000f, 1600.000000f))
                .push(this.createHitRecoilAnimation((short) 1420, 1, 16, 1750.000000f, 0.9921875f, this.target))
                .push(this.createHitRecoilAnimation((short) 1426, 2, 16, 1583.333374f, 0.9921875f, this.target))
                .push(this.createBackgroundTween(22))
                .push(this.createSetFlagTween(0, false))
                .push(this.createSetFlagTween(1, false))
                .push(this.createSetFlagTween(2, true))
                .push(this.createCameraTween(1, -1600, 0, 2.240000f))
                .push(this.playAutoEffect(388))
                .push(this.buildEffectTimeline(388, 3, 11, 8, 0.500000f, 1.000000f))
            
                .beginSequence()
                    .pushPause(0.200000f)
                    .beginParallel()
                        .push(this.buildEffectTimeline(388, 0, 11, 8, 0.500000f, 1.000000f))
                        .push(this.buildEffectTimeline(388, 1, 11, 8, 0.500000f, 1.000000f))
                    .end()
                .end()
            
                .beginSequence()
                    .pushPause(0.800000f)
                    .beginParallel()
                        .push(this.buildEffectTimeline(388, 2, 11, 8, 0.500000f, 1.000000f))
                        .push(this.createAlphaAnimation(16, 1))
                        .push(this.createColorAnimation(16, 0.250000f, 0.000000f, 0.812500f, 31))
                        .push(this.createMoveAnimation(16, 2, 0.016000f, 0.032000f, 0.500000f, 0.000000f, 10))
                    .end()
                .end()
            .end()
            
            .beginParallel()
                .push(this.tweenMaterialsForType(3, 0.000000f, 1.000000f, 0.025000f, 0))
                .push(this.createColorAnimation(16, 0.250000f, 0.812500f, 0.000000f, 31))
            .end()
            
            .beginParallel()
                .push(this.tweenMaterialsForType(2, 1.000000f, 0.000000f, 0.025000f, 0))
                .push(this.createSetFlagTween(0, true))
                .push(this.createSetFlagTween(1, true))
                .push(this.createSetFlagTween(2, false))
                .push(this.createAlphaAnimation(16, 0))
                .push(this.createReturnAnimation(0.400000f))
            .end()
            .beginParallel()
            .end();
        
        // Start animation and register
        mainTimeline.start(getTweenManager());
        // The timeline is already started when it is handed to the scene.
        battleScene.setActionTimeline(mainTimeline);
        
        // Defers to the parent once this move's timeline is running and registered.
        return super.self();
    }
}
