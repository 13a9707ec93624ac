/*
 * Builds a short ghost battle animation that plays slide-in, effect, a 0.1s pause and one hit
 * tween on targetSprite, in strict order. self() starts the timeline and hands it to battleScene.
 */
package com.dortarix.switch_.u.l.y.effects.ghost;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GhostFade extends BattleAnimation {

    public GhostFade(PartyPokemon executor) {
        super(executor);
    }

    @Override
    public BattleAnimation self() {
        // Each push waits for the one before it, so the hit starts only after the effect ends.
        mainTimeline = Timeline.createSequence()
                .push(createSlideInAnimation(1, 0.5f))
                .push(createAnimationEffectTween(PokemonType.GHOST, 421))
                .pushPause(0.1f)
                .push(createHitAnimation(targetSprite, 0.0f, 0.15f, 1.5f, 0.5f));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
