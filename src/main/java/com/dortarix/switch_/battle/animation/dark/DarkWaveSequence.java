/*
 * After a slide, the Dark effect and a 0.25 s pause, runs createColorFadeTo alongside
 * createReturnAnimation. It then tints and bounces the target, waits 0.4 s, and ends with a second
 * target tint and a material tween.
 */
package com.dortarix.switch_.battle.animation.dark;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Dark-themed animation sequence
 */
public class DarkWaveSequence extends BattleAnimation {
    public DarkWaveSequence(PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {

        // The two target color tweens share every argument but the last, 0.5f then 0f, and the
        // five-count bounce runs between them.
        mainTimeline = Timeline.createSequence()
            .push(createSlideInAnimation(0, 0.5f))
            .push(createAnimationEffectTween(PokemonType.DARK, 0x18F))
            .pushPause(0.25f)

            .beginParallel()
                .push(createColorFadeTo(0.4f, 0x8183700, 0.8f))
                .push(createReturnAnimation(0.4f))
            .end()
            .push(createColorTween(targetSprite, 0.35f, 0f, 0f, 0f, 0.5f))
            .push(createBounceAnimation(targetSprite, 0f, 0.05f, 0.05f, 5))

            .pushPause(0.4f)
            .push(createColorTween(targetSprite, 0.35f, 0f, 0f, 0f, 0f))
            .push(tweenAllMaterials(0.6f, 0f, 0f, 0f, 0f));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
