/*
 * Chains a slide, the Dark effect tween, a 0.5 s pause and a bounce on the target into one
 * sequence, then starts it and hands it to battleScene.
 */
package com.dortarix.switch_.battle.animation.dark;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Dark-themed animation sequence
 */
public class DarkStrikeSequence extends BattleAnimation {
    public DarkStrikeSequence(PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // The bounce is the last step, so its length alone decides how long the timeline runs past
        // the pause.
        mainTimeline = Timeline.createSequence()
            .push(createSlideInAnimation(1, 0.5f))
            .push(createAnimationEffectTween(PokemonType.DARK, 0x174))
            .pushPause(0.5f)
            .push(createBounceAnimation(targetSprite, 0f, 0.025f, 0.05f, 6));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
