/*
 * Builds an electric battle animation as one tween-engine sequence. Materials and slide-in run
 * first. Then the effect plays while targetSprite receives colour, bounce and repeated hit tweens
 * together. After a 1s hold, the colour reset, materials fade and return animation all run in one
 * final parallel block. self() starts the timeline and registers it with battleScene.
 */
package com.dortarix.switch_.u.l.y.effects.byte_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ElectricChargeD extends BattleAnimation {

    public ElectricChargeD(PartyPokemon executor) {
        super(executor);
    }

    @Override
    public BattleAnimation self() {
        // repeat(2, 0) plays the hit tween once and then twice more with no gap, three times in
        // all. These repeats run in parallel with the bounce.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(tweenAllMaterials(0.6f, 0, 0, 0, 0.95f))
                .push(createSlideInAnimation(1, 0.5f))
                .end()
                .beginParallel()
                    .push(createAnimationEffectTween(PokemonType.ELECTRIC, 86))
                    .beginSequence()
                        .pushPause(0.2f)
                        .beginParallel()
                            .push(createColorTween(targetSprite, 0.3f, 1f, 1f, 0.1f, 0.8f))
                            .push(createBounceAnimation(targetSprite, 0.025f, 0.05f, -0.05f, 8))
                            .push(createHitAnimation(targetSprite, 0f, 0.05f, 1.1f, 0.9f).repeat(2, 0))
                        .end()
                    .end()
                .end()
                .pushPause(1f)
                .beginParallel()
                    .push(createColorTween(targetSprite, 0.3f, 0, 1, 0, 0))
                    .push(tweenAllMaterials(0.6f, 0, 0, 0, 0))
                    .push(createReturnAnimation(0.5f))
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
