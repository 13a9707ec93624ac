/*
 * Builds a fully sequential attack: slide-in, NORMAL effect 0x0A, then one target hit, each
 * starting only after the previous one ends. The timeline is started on the tween manager and set
 * as the scene's action timeline before the base self() runs.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class QuickPop extends BattleAnimation {
    public QuickPop(PartyPokemon battler) {
        super(battler);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .push(createSlideInAnimation(1, 0.5f))
                .push(createAnimationEffectTween(PokemonType.NORMAL, 0x0A))
                .push(createHitAnimation(targetSprite, 0.0f, 0.1f, 1.5f, 0.5f));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
