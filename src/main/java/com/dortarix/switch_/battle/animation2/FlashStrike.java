/*
 * Slides in over 0.75 s, then runs a target hit and NORMAL effect 0x0F together. The extra
 * sequence levels around them each hold a single child, so the timing is slide, then hit and
 * effect in parallel, ending when the longer of the two ends.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashStrike extends BattleAnimation {
    public FlashStrike(PartyPokemon battler) {
        super(battler);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .push(createSlideInAnimation(1, 0.75f))
                .beginSequence()
                    .beginParallel()
                        .beginSequence()
                            .push(createHitAnimation(targetSprite, 0.1f, 0.1f, 1.2f, 0.5f))
                        .end()
                        .push(createAnimationEffectTween(PokemonType.NORMAL, 0x0F))
                    .end()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
