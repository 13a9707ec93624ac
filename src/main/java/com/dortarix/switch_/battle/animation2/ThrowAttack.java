/*
 * Fades materials toward 1.0 over 0.5 s, fires effect callback 0x19, plays NORMAL effect 0x111,
 * holds for 2 s, then resets and fades the materials back to 0 over 0.6 s. All steps run strictly
 * in order in one sequence.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ThrowAttack extends BattleAnimation {

    public ThrowAttack(PartyPokemon battler) {
        super(battler);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
            .push(tweenAllMaterials(0.5f, 0, 0, 0, 1.0f))
            .push(createEffectCallbackTween(0x19, 0f, 0.15f))
            .push(createAnimationEffectTween(PokemonType.NORMAL, 0x111))
            .pushPause(2.0f)
            .push(createResetTween())
            .push(tweenAllMaterials(0.6f, 0, 0, 0, 0));

        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
