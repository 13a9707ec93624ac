/*
 * Wraps a water animation between two material tweens, the first taking a last value of 0.8. After
 * a 0.1 s pause and a delayed effect, the WATER effect, a delayed slide and a hit run together. A
 * reset tween follows, then the last material tween returns the value to 0, and the timeline is
 * started and set as the scene's action timeline.
 */
package com.dortarix.switch_.battle.animation.water;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WaterJetAnimation extends BattleAnimation {

    public WaterJetAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The hit waits in its own sequence, so it lands 1.5 s after the effect and slide start.
        // The reset tween runs only once all three members of the group have finished.
        mainTimeline = Timeline.createSequence()
                .push(tweenAllMaterials(0.6f, 0.0f, 0.0f, 0.0f, 0.8f))
                .pushPause(0.1f)
                .push(createDelayedEffect(4, -10.0f))
                .beginParallel()
                    .push(createAnimationEffectTween(PokemonType.WATER, 34 + 22))
                    .push(createDelayedSlideAnimation(1, 0.3f, 0.8f))
                    .beginSequence()
                        .pushPause(1.5f)
                        .push(createHitAnimation(this.targetSprite, 0.05f, 0.075f, 0.75f, 1.4f))
                    .end()
                .end()
                .push(createResetTween())
                .push(tweenAllMaterials(0.2f, 0.0f, 0.0f, 0.0f, 0.0f));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
