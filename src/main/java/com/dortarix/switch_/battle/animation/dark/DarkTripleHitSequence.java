/*
 * Chains a slide, the Dark effect tween, a 0.6 s pause and a repeated hit on the target, then
 * starts the timeline and hands it to battleScene.
 */
package com.dortarix.switch_.battle.animation.dark;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Dark-themed animation sequence
 */
public class DarkTripleHitSequence extends BattleAnimation {
    public DarkTripleHitSequence(PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // repeat(3, 0) replays the hit three more times with no gap, so the target is hit four
        // times back to back.
        mainTimeline = Timeline.createSequence()
            .push(createSlideInAnimation(1, 0.5f))
            .push(createAnimationEffectTween(PokemonType.DARK, 0xF2))
            .pushPause(0.6f)
            .push(createHitAnimation(targetSprite, 0.05f, 0.05f, 1.1f, 0.65f).repeat(3, 0));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
