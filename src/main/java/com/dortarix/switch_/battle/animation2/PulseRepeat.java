/*
 * Slides in, then plays NORMAL effect 0x04 while, in parallel, a target hit starts after 0.2 s and
 * is repeated 4 times with no gap. The parallel block ends only when both the effect and the
 * repeated hits are done, and the timeline ends there.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseRepeat extends BattleAnimation {

    public PulseRepeat(PartyPokemon battler) {
        super(battler);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .push(createSlideInAnimation(1, 0.5f))
                .beginParallel()
                    .push(createAnimationEffectTween(PokemonType.NORMAL, 0x04))
                    .beginSequence()
                        .pushPause(0.2f)
                        .push(createHitAnimation(targetSprite, 0, 0.075f, 1.25f, .75f).repeat(4, 0))
                    .end()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
