/*
 * Slides in, then plays NORMAL effect 0x74. The parallel block holds only that effect, so it acts
 * as one sequential step. The timeline is started on the tween manager and set as the scene's
 * action timeline before the base self() result is returned.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeFlash extends BattleAnimation {
    public FadeFlash(PartyPokemon battler) {
        super(battler);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
            .push(createSlideInAnimation(0, 0.5f))
            .beginParallel()
                .push(createAnimationEffectTween(PokemonType.NORMAL, 0x74))
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
