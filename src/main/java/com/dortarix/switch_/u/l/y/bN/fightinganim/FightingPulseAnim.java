/*
 * Plays the fighting effect, pauses 0.5 s, then runs a single hit animation on the target sprite,
 * making this the shortest chain of the fighting animations: three steps in one sequence.
 */
package com.dortarix.switch_.u.l.y.bN.fightinganim;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FightingPulseAnim extends BattleAnimation {
    public FightingPulseAnim(PartyPokemon userPartyMember) {super(userPartyMember);}

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .push(this.createAnimationEffectTween(PokemonType.FIGHTING, 292))
                .pushPause(0.5f)
                .push(this.createHitAnimation(this.targetSprite, 0f, 0.075f, 0.7f, 1.3f));

        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
