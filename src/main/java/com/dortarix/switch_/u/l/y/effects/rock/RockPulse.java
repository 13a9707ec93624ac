/*
 * Builds a rock battle animation that plays a quick slide, the effect, a 0.5s pause and then a
 * repeated hit on targetSprite, in order. self() starts the timeline and registers it with
 * battleScene.
 */
package com.dortarix.switch_.u.l.y.effects.rock;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class RockPulse extends BattleAnimation {

    public RockPulse(PartyPokemon executor) {
        super(executor);
    }

    @Override
    public BattleAnimation self() {
        // repeat(4, 0) plays the hit tween five times back to back.
        mainTimeline = Timeline.createSequence()
                .push(createQuickSlideAnimation(1))
                .push(createAnimationEffectTween(PokemonType.ROCK,157))
                .pushPause(0.5f)
                .push(createHitAnimation(targetSprite, 0.05f, 0.08f, 1.3f , 0.7f).repeat(4, 0));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
