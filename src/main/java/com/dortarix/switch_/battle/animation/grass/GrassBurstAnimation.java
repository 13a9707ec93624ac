/*
 * Builds one tween timeline for a grass attack, starts it on the inherited tween manager and
 * registers it as the battle scene's action timeline before returning through the parent's self().
 * Steps run in this order: a slide and colour fade together, the GRASS effect, a target-setting
 * tween, a half-second pause, then the hit on the target.
 */
package com.dortarix.switch_.battle.animation.grass;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GrassBurstAnimation extends BattleAnimation {

    public GrassBurstAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // repeat(3, 0.0f) plays the hit four times in total with no gap, because the tween engine
        // counts repeats after the first play.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.5f))
                    .push(createColorFadeTo(0.6f, 0, 0.75f))
                .end()
                .push(createAnimationEffectTween(PokemonType.GRASS, 20 + 418))
                .push(createSetTargetTween(33, 0.0f, 0.0f, true))
                .pushPause(0.5f)
                .push(createHitAnimation(this.targetSprite, 0.0f, 0.05f, 1.5f, 0.5f).repeat(3, 0.0f));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
