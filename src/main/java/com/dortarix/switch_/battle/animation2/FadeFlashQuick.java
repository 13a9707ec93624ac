/*
 * Has the same slide-then-effect shape as FadeFlash but uses effect id 0x69. A slide-in is
 * followed by a one-entry parallel block, and the timeline is then started on the tween manager
 * and registered with the scene before the base self() runs.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeFlashQuick extends BattleAnimation {
    public FadeFlashQuick(PartyPokemon battler) {
        super(battler);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
            .push(createSlideInAnimation(0, 0.5f))
            .beginParallel()
                .push(createAnimationEffectTween(PokemonType.NORMAL, 0x69))
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
