/*
 * Builds a ghost battle animation that opens with a colour fade and the return animation together,
 * then plays the effect. After 0.75s, userSprite and targetSprite are colour-tweened together
 * toward the same values, targetSprite bounces, and after 0.4s both sprites and all materials are
 * tweened to zero in parallel. self() starts the timeline and registers it with battleScene.
 */
package com.dortarix.switch_.u.l.y.effects.ghost;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GhostFadeOut extends BattleAnimation {

    public GhostFadeOut(PartyPokemon executor) {
        super(executor);
    }

    @Override
    public BattleAnimation self() {
        // Both sprites get identical colour tween arguments in each parallel pair, so they change
        // in step. The bounce starts only after that pair ends.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createColorFadeTo(0.4f, 0, 0.99f))
                .push(createReturnAnimation(0.5f))
                .end()
                .push(createAnimationEffectTween(PokemonType.GHOST, 194))
                .pushPause(0.75f)
                .beginParallel()
                    .push(createColorTween(userSprite, 0.35f, 1.0f, 1.0f, 1.0f, 0.75f))
                    .push(createColorTween(targetSprite, 0.35f, 1.0f, 1.0f, 1.0f, 0.75f))
                .end()
                .push(createBounceAnimation(targetSprite, 0f, 0.05f, 0.05f, 5))
                .pushPause(0.4f)
                .beginParallel()
                    .push(createColorTween(userSprite, 0.35f, 0.0f, 0.0f, 0.0f, 0.0f))
                    .push(createColorTween(targetSprite, 0.35f, 0.0f, 0.0f, 0.0f, 0.0f))
                    .push(tweenAllMaterials(0.6f, 0, 0, 0, 0))
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
