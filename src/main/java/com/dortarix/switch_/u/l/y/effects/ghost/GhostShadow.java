/*
 * Builds a ghost battle animation that plays slide-in, effect and a 0.175s pause. Then a hit tween
 * and a six-count bounce run together on targetSprite. self() starts the timeline and registers it
 * with battleScene.
 */
package com.dortarix.switch_.u.l.y.effects.ghost;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GhostShadow extends BattleAnimation {

    public GhostShadow(PartyPokemon executor) {
        super(executor);
    }

    @Override
    public BattleAnimation self() {
        // The final parallel block ends when the longer of the hit and the bounce ends.
        mainTimeline = Timeline.createSequence()
                .push(createSlideInAnimation(1, 0.5f))
                .push(createAnimationEffectTween(PokemonType.GHOST, 122))
                .pushPause(0.175f)
                .beginParallel()
                    .push(createHitAnimation(targetSprite, 0.0f, 0.25f, 0.5f, 1.5f))
                    .push(createBounceAnimation(targetSprite, 0.025f, 0.05f, -0.015f ,6))
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
