/*
 * Runs a quick slide, then the WATER effect and a delayed slide together with a tint on the target
 * sprite. A pause and a second tint on the target follow, all on one timeline that is started and
 * set as the scene's action timeline.
 */
package com.dortarix.switch_.battle.animation.water;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WaterPulseAnimation extends BattleAnimation {

    public WaterPulseAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The first tint starts 1.6 s into the parallel group. The restoring tint waits for the
        // whole group to finish and then a further 1.6 s, so lengthening the effect or slide also
        // holds the tint longer.
        mainTimeline = Timeline.createSequence()
                .push(createQuickSlideAnimation(0))
                .beginParallel()
                    .push(createAnimationEffectTween(PokemonType.WATER, 467 + 36))
                    .push(createDelayedSlideAnimation(1, 1.0f, 0.3f))
                    .beginSequence()
                        .pushPause(1.6f)
                        .push(createColorTween(targetSprite, 0.3f, 1.0f, 0.0f, 0.0f, 0.6f))
                    .end()
                .end()
                .pushPause(1.6f)
                .push(createColorTween(targetSprite, 0.3f, 1.0f, 1.0f, 1.0f, 0.0f));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
