/*
 * Builds one electric battle animation as a single tween-engine sequence, where each block waits
 * for the previous one to finish. First tweenAllMaterials and the slide-in run together. Next the
 * electric effect plays alongside colour and bounce tweens on targetSprite. Last, targetSprite's
 * colour and all materials are tweened back to zero. self() builds mainTimeline, starts it on the
 * tween manager and hands it to battleScene.
 */
package com.dortarix.switch_.u.l.y.effects.byte_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ElectricChargeA extends BattleAnimation {

    public ElectricChargeA(PartyPokemon executor) {
        super(executor);
    }

    @Override
    public BattleAnimation self() {
        // A parallel block lasts as long as its longest child, so the next block starts only when
        // the effect, slide or bounce ends. The 0.2s pause starts the colour and bounce tweens
        // after the effect begins, not with it.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(tweenAllMaterials(0.6f, 0, 0, 0,0.75f))
                    .push(createSlideInAnimation(1, 0.5f))
                .end()
                .beginParallel()
                    .push(createAnimationEffectTween(PokemonType.ELECTRIC, 9))
                    .beginSequence()
                        .pushPause(0.2f)
                        .beginParallel()
                            .push(createColorTween(targetSprite, 0.3f, 1f, 1f, 0.1f, 0.7f))
                            .push(createBounceAnimation(targetSprite, 0.025f, 0.05f, -0.1f ,8))
                        .end()
                    .end()
                .end()
                .pushPause(0.5f)
                .push(createColorTween(targetSprite, 0.3f, 0, 1, 0, 0))
                .push(tweenAllMaterials(0.6f, 0, 0, 0, 0));
        // The timeline is started on the manager before battleScene receives it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
