/*
 * Plays NORMAL effect 0xE5 and, in parallel, a bounce on targetSprite with a count of 10 that
 * starts after a 0.2 s pause. There is no slide-in, so the effect begins as soon as the timeline
 * starts, and the timeline ends when the longer branch ends.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class RecoilShake extends BattleAnimation {

    public RecoilShake(PartyPokemon battler) {
        super(battler);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createAnimationEffectTween(PokemonType.NORMAL, 0xE5))
                    .beginSequence()
                        .pushPause(0.2f)
                        .push(createBounceAnimation(targetSprite, 0.025f, 0.05f, -0.1f, 10))
                    .end()
                .end();


        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
