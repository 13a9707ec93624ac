/*
 * Builds one electric battle animation as a tween-engine sequence. It has the same opening as the
 * other charge animations: materials and slide-in run together, then the effect plays while
 * targetSprite gets colour and bounce tweens. After that there is a 1s hold and a colour reset. A
 * 0.4s pause follows, and then the materials fade and the return animation run in parallel. self()
 * starts the timeline and registers it with battleScene.
 */
package com.dortarix.switch_.u.l.y.effects.byte_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ElectricChargeB extends BattleAnimation {

    public ElectricChargeB(PartyPokemon executor) {
        super(executor);
    }

    @Override
    public BattleAnimation self() {
        // The closing parallel block puts createReturnAnimation alongside the last material tween,
        // so both finish together.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(tweenAllMaterials(0.6f, 0, 0, 0, 0.8f))
                    .push(createSlideInAnimation(1, 0.5f))
                .end()
                .beginParallel()
                    .push(createAnimationEffectTween(PokemonType.ELECTRIC, 85))
                    .beginSequence()
                        .pushPause(0.2f)
                        .beginParallel()
                            .push(createColorTween(targetSprite, 0.3f, 0, 0, 0, 0.6f))
                            .push(createBounceAnimation(targetSprite, 0.025f, 0.05f, -0.07f ,8))
                        .end()
                    .end()
                .end()
                .pushPause(1f)
                .push(createColorTween(targetSprite, 0.3f, 0, 1, 0, 0))
                .pushPause(0.4f)
                .beginParallel()
                    .push(tweenAllMaterials(0.6f, 0, 0, 0, 0))
                    .push(createReturnAnimation(0.5f))
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
