/*
 * Slides, runs the GRASS effect, then tints the user sprite through four colour tweens, all in one
 * sequence that is started and set as the scene's action timeline.
 */
package com.dortarix.switch_.battle.animation.grass;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GrassFlurryAnimation extends BattleAnimation {


    public GrassFlurryAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The four tints come in two pairs: each pair keeps the same upper bytes and ends first in
        // 90 and then in 00. The second argument alternates between 0.5 and 0.75.
        mainTimeline = Timeline.createSequence()
                .push(createSlideInAnimation(0, 0.5f))
                .push(createAnimationEffectTween(PokemonType.GRASS, 16 + 219))
                .push(createColorTweenFromInt(userSprite, 0.5f, 0xD0BF7D90))
                .push(createColorTweenFromInt(userSprite, 0.75f, 0xD0BF7D00))
                .push(createColorTweenFromInt(userSprite, 0.5f, 0xFFFFFF90))
                .push(createColorTweenFromInt(userSprite, 0.75f, 0xFFFFFF00));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
