/*
 * Builds and starts the charge-up effect for one party member as a single tween timeline. self()
 * chains three parallel stages and an empty closing stage into a sequence. It starts that sequence
 * on the inherited tween manager, hands it to the battle scene as the action timeline and then
 * returns the superclass result.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ChargeUpAnimation extends BattleAnimation {
    public ChargeUpAnimation(PartyPokemon pokemon) { super(pokemon); }

    @Override
    public BattleAnimation self() {
        // The outer sequence begins a stage only after every tween in the previous stage has
        // finished. Flags 0 and 1 are cleared in the second stage and set again in the third.
        // Type-3 materials go from 0.9375 to 0.0 in the second stage and back to 0.9375 in the
        // third. Removing or reordering a stage would therefore leave them changed when the effect
        // ends.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createBackgroundTween(40))
            .push(createSetFlagTween(2, true))
            .push(tweenMaterialsForType(4, 0.0F, 0.9375F, 0.05F, 0))
            .end()
            .beginParallel()
            .push(createHitRecoilAnimation((short) 1884, 1, 2, 0.0F, 0.546875F, this.user))
            .push(createDelayedCallback(1, 1, 70, 0, 1280.0F, 480.0F))
            .push(createHitRecoilAnimation((short) 1455, 2, 2, 0.0F, 0.78125F, this.user))
            .push(createSetFlagTween(0, false))
            .push(createSetFlagTween(1, false))
            .push(tweenMaterialsForType(3, 0.9375F, 0.0F, 0.05F, 0))
            .push(createCameraTween(1, 0, -16, 1.6F))
            .push(createAlphaAnimation(18, 1))
            .push(createScaleAnimation(18, 2, 0.0F, 0.016F, -1.0F, -1.0F, 40))
            .push(createMoveAnimation(18, 2, 0.0F, 0.96F, 0.5F, 0.0F, 1))
            .end()
            .beginParallel()
            .push(tweenMaterialsForType(3, 0.0F, 0.9375F, 0.05F, 0))
            .push(tweenMaterialsForType(2, 0.9375F, 0.0F, 0.05F, 0))
            .push(createSetFlagTween(0, true))
            .push(createSetFlagTween(1, true))
            .push(createAlphaAnimation(18, 0))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
