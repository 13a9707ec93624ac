/*
 * Builds a ghost battle animation that plays slide-in, effect, a 0.15s pause and one hit on
 * targetSprite in order. self() starts the timeline and passes it to battleScene.
 */
package com.dortarix.switch_.u.l.y.effects.ghost;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GhostPulse extends BattleAnimation {

    public GhostPulse(PartyPokemon executor) {
        super(executor);
    }

    @Override
    public BattleAnimation self() {
        // The last two hit arguments here are 0.5 then 1.5, the reverse order of the GhostFade
        // call.
        mainTimeline = Timeline.createSequence()
                    .push(createSlideInAnimation(1, 0.5f))
                    .push(createAnimationEffectTween(PokemonType.GHOST, 325))
                    .pushPause(0.15f)
                    .push(createHitAnimation(targetSprite, 0.0f, 0.1f, 0.5f, 1.5f));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
