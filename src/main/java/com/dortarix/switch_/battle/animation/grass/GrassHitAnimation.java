/*
 * Drives a grass hit as a single sequence: a colour fade, the GRASS effect, a 1.8 s pause, a tint
 * of the user sprite, a 0.35 s hold, a second tint, then a final colour fade. The timeline is
 * started and given to the battle scene.
 */
package com.dortarix.switch_.battle.animation.grass;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GrassHitAnimation extends BattleAnimation {


    public GrassHitAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // Nothing here is parallel, so lengthening any step delays every later one. The 1.8 s
        // pause counts from the end of the effect tween, not its start.
        mainTimeline = Timeline.createSequence()
                .push(createColorFadeTo(0.4f, 0x185612FF, 0.4f))
                .push(createAnimationEffectTween(PokemonType.GRASS, 50 + 22))
                .pushPause(1.8f)
                .push(createColorTweenFromInt(userSprite, 0.5f, 0xFFFFFF90))
                .pushPause(0.35f)
                .push(createColorTweenFromInt(userSprite, 0.4f, 0xFFFFFF00))
                .push(createColorFade(0.2f, 0.0f));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
