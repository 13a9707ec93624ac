/*
 * Builds and starts an impact-wave timeline of three stages plus an empty one. A type-4 material
 * rise and slide-in come first. Next is the effect-363 burst with a nested group 0.4 units in.
 * Last is a return stage that reverses the color and alpha changes.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ImpactWaveAnimation extends BattleAnimation {
    public ImpactWaveAnimation(PartyPokemon pokemon) { super(pokemon); }

    @Override
    public BattleAnimation self() {
        // The stage-three createColorAnimation swaps the third and fourth arguments of the
        // stage-two call (0.0F, 0.75F becomes 0.75F, 0.0F), and alpha on 16 goes to 1 and then 0,
        // so each pair mirrors the other. The type-4 range 0.0 to 0.625 is reversed inside the
        // nested 0.4 group rather than in stage three. Change both halves of a pair together.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(tweenMaterialsForType(4, 0.0F, 0.625F, 0.075F, 0))
            .push(createSlideInAnimation(0, 0.4F))
            .end()
            .beginParallel()
            .push(createColorAnimation(14, 1.0F, 0.0F, 0.75F, 32767))
            .push(playAutoEffect(363))
            .push(createHitRecoilAnimation((short) 1433, 1, 14, 0.0F, 0.9921875F, this.user))
            .push(buildEffectTimeline(363, 0, 9, 8, 0.5F, 1.0F))
            .push(buildEffectTimeline(363, 1, 9, 8, 0.5F, 1.0F))
            .push(createAlphaAnimation(16, 1))
            .beginSequence()
            .pushPause(0.4F)
            .beginParallel()
            .push(tweenMaterialsForType(4, 0.625F, 0.0F, 0.075F, 0))
            .push(createSlideInAnimation(1, 0.25F))
            .push(createHitRecoilAnimation((short) 1777, 1, 16, 0.0F, 0.78125F, this.user))
            .push(createDelayedCallback(1, 1, 100, 10, 1280.0F, 160.0F))
            .push(createHitRecoilAnimation((short) 1376, 1, 16, 1500.0F, 0.0F, this.user))
            .push(createMoveAnimation(16, 2, 0.016F, 0.32F, 1.0F, 2.0F, 1))
            .end()
            .end()
            .end()
            .beginParallel()
            .push(createReturnAnimation(0.4F))
            .push(createColorAnimation(14, 1.0F, 0.75F, 0.0F, 32767))
            .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
