/*
 * Materials tween to 0.85 during the slide-in, then effect 0xED plays and the timeline holds for 2
 * s before the return animation and a target hit. After a final 0.5 s pause, the materials fade
 * back to 0 over 0.6 s. Every step after the first block runs in order.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlowReveal extends BattleAnimation {

    public SlowReveal(PartyPokemon battler) { super(battler); }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(tweenAllMaterials(0.5f, 0, 0, 0, .85f))
                    .push(createSlideInAnimation(0, 0.5f))
                .end()
                .push(createAnimationEffectTween(PokemonType.NORMAL, 0xED))
                .pushPause(2.0f)
                .push(createReturnAnimation(0.5f))
                .push(createHitAnimation(targetSprite, 0f, 0.2f, 1.5f, 0.5f))
                .pushPause(.5f)
                .push(tweenAllMaterials(0.6f, 0, 0, 0, 0));

        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
