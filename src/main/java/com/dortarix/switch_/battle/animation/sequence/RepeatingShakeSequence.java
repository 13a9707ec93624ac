/*
 * Fades a color, slides, then runs the Dragon effect alongside a repeated flash and, after 0.5 s,
 * a repeated hit on the target. A 0.7 s pause and a second color fade close the timeline. The two
 * fades use different color values, 0x132B4800 and 0x1E4B9700, and their last argument drops from
 * 0.8f to 0f.
 */
package com.dortarix.switch_.battle.animation.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Dragon-themed animation sequence
 */
public class RepeatingShakeSequence extends BattleAnimation {
    public RepeatingShakeSequence(PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // repeat(16, 0) plays the flash 17 times and repeat(12, 0) plays the hit 13 times, each
        // back to back. The one-child parallel around the hit times it the same as a direct push.
        mainTimeline = Timeline.createSequence()
            .push(createColorFadeTo(0.6f, 0x132B4800, 0.8f))
            .pushPause(0.1f)
            .push(createSlideInAnimation(1, 0.5f))
            .beginParallel()
                .push(createAnimationEffectTween(PokemonType.DRAGON, 0x1B2))
                .push(createFlashAnimation(0.1f, 0f, 0.025f).repeat(16, 0))
                .beginSequence()
                    .pushPause(0.5f)
                    .beginParallel()
                        .push(createHitAnimation(targetSprite, 0.0125f, 0.1f, 1.15f, 0.85f).repeat(12, 0))
                    .end()
                .end()
            .end()
            .pushPause(0.7f)
            .push(createColorFadeTo(0.6f, 0x1E4B9700, 0f));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
