/*
 * After a quick slide, runs the WATER effect in parallel with two delayed branches: one slides and
 * flashes, the other tints and shakes the target sprite. The timeline is started on the tween
 * manager and set as the battle scene's action timeline.
 */
package com.dortarix.switch_.battle.animation.water;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WaterRainAnimation extends BattleAnimation {

    public WaterRainAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // Both branches count from the start of the effect. At 1.4 s the slide begins with the
        // flash, which repeat(12, 0.0f) plays thirteen times. At 2.0 s the target is tinted and
        // shaken, and 0.5 s after that group ends it is tinted back; the timeline ends only when
        // the longest of the three branches does.
        mainTimeline = Timeline.createSequence()
                .push(createQuickSlideAnimation(0))
                .beginParallel()
                    .push(createAnimationEffectTween(PokemonType.WATER, 22 + 35))
                    .beginSequence()
                        .pushPause(1.4f)
                        .beginParallel()
                            .push(createSlideInAnimation(1, 1.0f))
                            .push(createFlashAnimation(0.1f, 0.0f, 0.025f).repeat(12, 0.0f))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(2.0f)
                        .beginParallel()
                            .push(createColorTween(targetSprite, 0.3f, 1.0f, 1.0f, 1.0f, 0.8f))
                            .push(createShakeAnimation(targetSprite, 0.025f, 0.025f, 0.05f, 10))
                        .end()
                        .pushPause(0.5f)
                        .push(createColorTween(targetSprite, 0.3f, 1.0f, 1.0f, 1.0f, 0.0f))
                    .end()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
