/*
 * Builds and starts the strike timeline. A setup stage applies a color change, background 25, flag
 * 2, rising type-4 materials and a slide-in. A main stage runs recoils, camera, the four
 * effect-492 calls and a sub-group at 1.5 that restores flags 0 and 1 and returns. An empty stage
 * closes the chain.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class StrikeAnimation extends BattleAnimation {
    public StrikeAnimation(PartyPokemon pokemon) { super(pokemon); }

    @Override
    public BattleAnimation self() {
        // The second createColorAnimation swaps the third and fourth arguments of the first (0.0F,
        // 0.8125F becomes 0.8125F, 0.0F). 0.8125 is also the peak of every material tween here.
        // The four effect calls differ only in index 0 to 3 and their fifth argument, which steps
        // 0.5, 0.5, 0.25 and then -0.049987793 as written.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createColorAnimation(16, 0.75F, 0.0F, 0.8125F, 0))
            .push(createBackgroundTween(25))
            .push(createSetFlagTween(2, true))
            .push(tweenMaterialsForType(4, 0.0F, 0.8125F, 0.075F, 0))
            .push(createSlideInAnimation(0, 0.4F))
            .end()
            .beginParallel()
            .push(createSetFlagTween(0, false))
            .push(createSetFlagTween(1, false))
            .push(tweenMaterialsForType(3, 0.8125F, 0.0F, 0.075F, 0))
            .push(createHitRecoilAnimation((short) 1483, 1, 14, 0.0F, 0.15625F, this.user))
            .push(createHitRecoilAnimation((short) 1872, 2, 14, 0.0F, 0.9375F, this.user))
            .push(createCameraTween(4, 0, 1, 1.6F))
            .push(playAutoEffect(492))
            .push(buildEffectTimeline(492, 0, 9, 8, 0.5F, 1.0F))
            .push(buildEffectTimeline(492, 1, 9, 8, 0.5F, 1.0F))
            .push(buildEffectTimeline(492, 2, 9, 8, 0.25F, 1.0F))
            .push(buildEffectTimeline(492, 3, 9, 8, -0.049987793F, 1.0F))
            .push(tweenMaterialsForType(3, 0.0F, 0.8125F, 0.05F, 0))
            .push(createColorAnimation(16, 0.75F, 0.8125F, 0.0F, 0))
            .beginSequence()
            .pushPause(1.5F)
            .beginParallel()
            .push(createSetFlagTween(0, true))
            .push(createSetFlagTween(1, true))
            .push(createReturnAnimation(0.4F))
            .push(tweenMaterialsForType(2, 0.8125F, 0.0F, 0.05F, 0))
            .end()
            .end()
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
