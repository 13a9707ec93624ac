/*
 * Builds a rock battle animation that plays the effect while, 0.5s in, targetSprite gets a hit
 * tween and then a bounce. A colour fade to zero runs after both have ended. self() starts the
 * timeline and registers it with battleScene.
 */
package com.dortarix.switch_.u.l.y.effects.rock;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class RockImpact extends BattleAnimation {

    public RockImpact(PartyPokemon executor) {
        super(executor);
    }

    @Override
    public BattleAnimation self() {
        // The hit and bounce are sequenced after the 0.5s pause, and that subsequence runs in
        // parallel with the effect. The closing createColorFadeTo waits for whichever of the two
        // finishes last.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createAnimationEffectTween(PokemonType.ROCK, 350))
                    .beginSequence()
                        .pushPause(0.5f)
                        .push(createHitAnimation(targetSprite, 0.05f, 0.1f, 0.7f,1.3f))
                        .push(createBounceAnimation(targetSprite, 0.05f, 0.025f, 0.05f, 4))
                    .end()
                .end()
                .push(createColorFadeTo(0.5f, 0, 0));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
