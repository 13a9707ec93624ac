/*
 * Plays a slide-in and then the fighting effect, one after the other, with no hit, pause or reset
 * step on the target.
 */
package com.dortarix.switch_.u.l.y.bN.fightinganim;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FightingStrikeAnim extends BattleAnimation {
    public FightingStrikeAnim(PartyPokemon userPartyMember) {
        super(userPartyMember);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .push(this.createSlideInAnimation(1, 0.5f))
                .push(this.createAnimationEffectTween(PokemonType.FIGHTING, 280));
        // The timeline is started on the tween manager before it is handed to the battle scene.
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
