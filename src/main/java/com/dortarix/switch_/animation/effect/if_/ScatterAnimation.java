/*
 * Builds and starts a short scatter timeline: one stage slides in and fires three recoil calls and
 * the effect-453 calls together, then a return stage and an empty one follow before the timeline
 * is registered with the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ScatterAnimation extends BattleAnimation {
    public ScatterAnimation(PartyPokemon pokemon) { super(pokemon); }

    @Override
    public BattleAnimation self() {
        // Effect indices 3, 2, 4, 0 and 1 each appear once; they sit in one parallel group and
        // start together, so their push order has no effect on timing.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createSlideInAnimation(1, 0.4F))
            .push(createHitRecoilAnimation((short) 1421, 1, 16, 0.0F, 0.9375F, this.user))
            .push(createHitRecoilAnimation((short) 1448, 2, 16, 416.66666F, 0.9375F, this.user))
            .push(createHitRecoilAnimation((short) 1478, 1, 16, 1000.0F, 0.859375F, this.user))
            .push(playAutoEffect(453))
            .push(buildEffectTimeline(453, 3, 11, 8, 0.5F, 1.0F))
            .push(buildEffectTimeline(453, 2, 11, 8, 0.5F, 1.0F))
            .push(buildEffectTimeline(453, 4, 11, 8, 0.5F, 1.0F))
            .push(buildEffectTimeline(453, 0, 11, 8, 0.5F, 1.0F))
            .push(buildEffectTimeline(453, 1, 11, 8, 0.5F, 1.0F))
            .end()
            .beginParallel()
            .push(createReturnAnimation(0.4F))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
