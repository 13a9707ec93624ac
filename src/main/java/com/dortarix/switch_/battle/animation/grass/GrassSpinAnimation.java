/*
 * Runs the GRASS effect, then tints the user sprite twice, with 1.2 s before the first tint and
 * 0.6 s between the two. It all runs on one timeline that is started and set as the scene's action
 * timeline.
 */
package com.dortarix.switch_.battle.animation.grass;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GrassSpinAnimation extends BattleAnimation {

    public GrassSpinAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // Nothing here runs in parallel, so every pause counts from the end of the step before it.
        mainTimeline = Timeline.createSequence()
                .push(createAnimationEffectTween(PokemonType.GRASS, 202))
                .pushPause(1.2f)
                .push(createColorTweenFromInt(userSprite, 0.5f, 0xFFFFFF90))
                .pushPause(0.6f)
                .push(createColorTweenFromInt(userSprite, 0.4f, 0xFFFFFF00));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
