/*
 * Tweens all materials, pauses 0.1 s and queues a delayed effect. It then runs the Dragon effect
 * alongside nine flashes and, after 0.2 s, a bounce on the target. createResetTween and a second
 * material tween, whose last value is 0f instead of 1f, close the timeline.
 */
package com.dortarix.switch_.battle.animation.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Dragon-themed animation sequence
 */
public class ShakeRiseSequence extends BattleAnimation {
    public ShakeRiseSequence(PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // repeat(8, 0) gives nine back-to-back flashes. The one-child parallel around the bounce
        // adds no timing, and the bounce's third value is negative, -0.1f.
        mainTimeline = Timeline.createSequence()
            .push(tweenAllMaterials(0.6f, 0f, 0f, 0f, 1f))
            .pushPause(0.1f)
            .push(createDelayedEffect(0x15, -10f))
            .beginParallel()
                .push(createAnimationEffectTween(PokemonType.DRAGON, 0xC8))
                .push(createFlashAnimation(0.1f, 0f, 0.025f).repeat(8, 0))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                        .push(createBounceAnimation(targetSprite, 0.0125f, 0.05f, -0.1f, 12))
                    .end()
                .end()
            .end()
            .push(createResetTween())
            .push(tweenAllMaterials(0.6f, 0f, 0f, 0f, 0f));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
