/*
 * Plays effect 0xDC, waits 0.05 s, then runs four tweens at once: the same hit on userSprite and
 * targetSprite, and the same shake on both. Because they share one parallel block, the timeline
 * ends when the longest of the four ends.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DoubleScale extends BattleAnimation {

    public DoubleScale(PartyPokemon battler) {
        super(battler);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
            .push(createAnimationEffectTween(PokemonType.NORMAL, 0xDC))
            .pushPause(0.05f)
            .beginParallel()
                .push(createHitAnimation(userSprite, 0f, 0.1f, 0.7f, 1.3f))
                .push(createHitAnimation(targetSprite, 0f, 0.1f, 0.7f, 1.3f))
                .push(createShakeAnimation(userSprite, 0.0f, 0.05f, 0.05f, 10))
                .push(createShakeAnimation(targetSprite, 0.0f, 0.05f, 0.05f, 10))
            .end();

        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
