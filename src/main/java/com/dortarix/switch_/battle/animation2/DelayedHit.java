/*
 * Builds a NORMAL-type hit that plays effect 0x06, then the delayed slide, then the target hit.
 * The parallel block wraps only a sequence of a 0.2 s pause and the hit, so the hit starts 0.2 s
 * after the slide finishes rather than alongside it.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DelayedHit extends BattleAnimation {

    public DelayedHit(PartyPokemon battler) {
        super(battler);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
            .push(createAnimationEffectTween(PokemonType.NORMAL, 0x06))
            .push(createDelayedSlideAnimation(1, 0.5f, 0.2f))
            .beginParallel()
                .beginSequence()
                    .pushPause(0.2f)
                    .push(createHitAnimation(targetSprite, 0f, 0.1f, 1.25f, 0.75f))
                .end()
            .end();

        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
