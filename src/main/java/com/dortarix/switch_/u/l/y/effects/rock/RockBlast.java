/*
 * Builds a rock battle animation in which a delayed slide and the effect start together in one
 * parallel block. The timeline ends when the longer of the two ends. self() starts it and hands it
 * to battleScene.
 */
package com.dortarix.switch_.u.l.y.effects.rock;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class RockBlast extends BattleAnimation {

    public RockBlast(PartyPokemon executor) {
        super(executor);
    }

    @Override
    public BattleAnimation self() {
        // Nothing follows the parallel block, so no return or reset tween runs here.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createDelayedSlideAnimation(1, 0.5f, 0.5f))
                .push(createAnimationEffectTween(PokemonType.ROCK, 446))
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
