/*
 * Builds a rock battle animation that plays slide-in, effect, a 0.55s pause and a repeated hit on
 * targetSprite, in order. self() starts the timeline and passes it to battleScene.
 */
package com.dortarix.switch_.u.l.y.effects.rock;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class RockShake extends BattleAnimation {

    public RockShake(PartyPokemon executor) {
        super(executor);
    }

    @Override
    public BattleAnimation self() {
        // repeat(3, 0f) plays the hit four times in a row with no gap.
        mainTimeline = Timeline.createSequence()
                .push(createSlideInAnimation(1, 0.5f))
                .push(createAnimationEffectTween(PokemonType.ROCK, 444))
                .pushPause(0.55f)
                .push(createHitAnimation(targetSprite, 0.05f, 0.075f, 0.75f, 1.25f).repeat(3,0f));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
