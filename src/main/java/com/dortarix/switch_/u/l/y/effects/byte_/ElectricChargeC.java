/*
 * Builds a multi-phase electric battle animation on one sequential timeline. It slides the actor
 * out and back while changing actor.overrideMoveData through tween type 7, with a delayed effect
 * and then a reset tween, each started 0.15s into its phase. After that the electric effect and
 * the targetSprite colour and bounce tweens play. The sequence ends with the colour reset, then
 * the materials fade and the return animation in parallel. self() starts the timeline and hands it
 * to battleScene.
 */
package com.dortarix.switch_.u.l.y.effects.byte_;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ElectricChargeC extends BattleAnimation {

    public ElectricChargeC(PartyPokemon executor) {
        super(executor);
    }

    @Override
    public BattleAnimation self() {
        // Both type-7 targets are computed from actor.overrideMoveData while the chain is built,
        // before any tween runs. If the field holds 3.0, the first tween heads to 1.0 and the
        // later one back to 3.0. Each slide block lasts at least 0.3s, and a 0.75s pause separates
        // them. The effect and the colour/bounce subsequence are pushed one after another here, so
        // the bounce waits for the effect to finish.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(tweenAllMaterials(0.6f, 0, 0, 0, 0.8f))
                    .push(createSlideInAnimation(1, 0.5f))
                .end()
                .beginParallel().push(createSlideAnimation(1, 0.3f, 0, 2.0f, 0))
                    .push(Tween.to(actor, 7, 0.3f).target(actor.overrideMoveData - 2.0f))
                    .beginSequence().pushPause(0.15f).push(createDelayedEffect(11, -0.5f)).end()
                .end()
                .pushPause(0.75f)
                .beginParallel().push(createSlideAnimation(1, 0.3f, 0, 0, 0))
                    .push(Tween.to(actor, 7, 0.3f).target(actor.overrideMoveData))
                    .beginSequence().pushPause(0.15f).push(createResetTween()).end()
                .end()
                .push(createAnimationEffectTween(PokemonType.ELECTRIC, 87))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                        .push(createColorTween(targetSprite, 0.3f, 1f, 1f, 0, 0.6f))
                        .push(createBounceAnimation(targetSprite, 0.025f, 0.05f, -0.07f ,8))
                    .end()
                .end()
                .pushPause(0.2f)
                .push(createColorTween(targetSprite, 0.3f, 0, 1, 0, 0))
                .pushPause(0.2f)
                .beginParallel()
                    .push(tweenAllMaterials(0.6f, 0, 0, 0, 0))
                    .push(createReturnAnimation(0.5f))
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
