/*
 * Builds one wave of tweens on targetSprite beside NORMAL effect 0x14 and uses it from both self()
 * and withDefaults(). Each of those starts the timeline on the tween manager and makes it the
 * scene's action timeline. They differ only in which base method's result they return.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WaveFlash extends BattleAnimation {

    public WaveFlash(PartyPokemon battler) {
        super(battler);
    }

    private Timeline buildWave() {
        // Captured once at build time, so every hop is measured from the target's y before the
        // quick slide runs; with y = 1.0 the hops go to 1.25 and back to 1.0.
        float yOffset = targetSprite.position.y;

        mainTimeline = Timeline.createSequence()
                .push(createQuickSlideAnimation(1));

        // beginParallel is called on mainTimeline after the quick slide, so the effect and the
        // wave start together once the slide ends; the last end() closes this parallel block.
        mainTimeline.beginParallel()
            .push(createAnimationEffectTween(PokemonType.NORMAL, 0x14))
            .beginSequence()
                .beginParallel()
                    .push(Tween.to(targetSprite, 5, 0.75f).target(1.0f))
                    .push(Tween.to(targetSprite, 6, 0.75f).target(1.0f))
                    .push(Tween.to(targetSprite, 2, 0.75f).target(yOffset)) // Vertical position
                .end()
                .beginParallel()
                    .push(Tween.to(targetSprite, 5, 0.125f).target(0.75f))
                    .push(Tween.to(targetSprite, 6, 0.125f).target(1.25f))
                    .push(Tween.to(targetSprite, 2, 0.125f).target(yOffset + 0.25f)) // Vertical position
                .end()
                .beginParallel()
                    .push(Tween.to(targetSprite, 5, 0.125f).target(1.0f))
                    .push(Tween.to(targetSprite, 6, 0.125f).target(1.0f))
                    .push(Tween.to(targetSprite, 2, 0.125f).target(yOffset)) // Vertical position
                .end()
                .beginParallel()
                    .push(Tween.to(targetSprite, 5, 0.125f).target(0.75f))
                    .push(Tween.to(targetSprite, 6, 0.125f).target(1.25f))
                    .push(Tween.to(targetSprite, 2, 0.125f).target(yOffset + 0.25f)) // Vertical position
                .end()
                .beginParallel()
                    .push(Tween.to(targetSprite, 5, 0.125f).target(1.0f))
                    .push(Tween.to(targetSprite, 6, 0.125f).target(1.0f))
                    .push(Tween.to(targetSprite, 2, 0.125f).target(yOffset)) // Vertical position
                .end()
            .end()
        .end();

        return mainTimeline;
    }

    @Override
    public BattleAnimation withDefaults() {
        mainTimeline = buildWave();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.asSelf();
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = buildWave();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
