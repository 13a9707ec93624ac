/*
 * Frames a water animation with two material tweens. The first takes a last value of 0.8; after
 * 0.1 s the WATER effect runs, a 3 s pause follows, and the second tween brings the last value
 * back to 0.
 */
package com.dortarix.switch_.battle.animation.water;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WaterBubbleAnimation extends BattleAnimation {

    public WaterBubbleAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The parallel group wraps only the effect, so the 3 s pause counts from the moment the
        // effect ends.
        mainTimeline = Timeline.createSequence()
                .push(tweenAllMaterials(0.6f, 0.0f, 0.0f, 0.0f, 0.8f))
                .pushPause(0.1f)
                .beginParallel()
                    .push(createAnimationEffectTween(PokemonType.WATER, 240))
                .end()
                .pushPause(3.0f)
                .push(tweenAllMaterials(0.6f, 0.0f, 0.0f, 0.0f, 0.0f));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
