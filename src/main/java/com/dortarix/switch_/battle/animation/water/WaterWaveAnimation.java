/*
 * Builds one sequence of a slide, the WATER effect, a 1.2 s pause and a single hit on the target,
 * then starts it and sets it as the battle scene's action timeline.
 */
package com.dortarix.switch_.battle.animation.water;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WaterWaveAnimation extends BattleAnimation {

    public WaterWaveAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The pause counts from the end of the effect tween, and the hit is the last step, so the
        // timeline ends when the hit does.
        mainTimeline = Timeline.createSequence()
                .push(createSlideInAnimation(1, 0.5f))
                .push(createAnimationEffectTween(PokemonType.WATER, 267 + 267))
                .pushPause(1.2f)
                .push(createHitAnimation(this.targetSprite, 0.05f, 0.125f, 0.55f, 1.45f));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
