/*
 * Drives a grass animation in one sequence: a slide and colour fade together, a delayed effect,
 * the GRASS effect, a 0.8 s pause, a second slide, then a hit on the target. The timeline is
 * started on the tween manager and set as the scene's action timeline.
 */
package com.dortarix.switch_.battle.animation.grass;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GrassShakeAnimation extends BattleAnimation {

    public GrassShakeAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // repeat(3, 0.0f) plays the hit four times back to back, and as the last step it decides
        // when the whole timeline ends.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0, 0.5f))
                    .push(createColorFadeTo(0.6f, 0, 0.75f))
                .end()
                .push(createDelayedEffect(9, -10.0f))
                .push(createAnimationEffectTween(PokemonType.GRASS, 19 + 418))
                .pushPause(0.8f)
                .push(createSlideInAnimation(1, 0.5f))
                .push(createHitAnimation(this.targetSprite, 0.0f, 0.1f, 1.2f, 0.7f).repeat(3, 0.0f));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
