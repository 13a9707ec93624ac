/*
 * Plays a fighting move as one sequence: a colour fade, the fighting effect, a slide-in called
 * with 1, a pause, one hit on the target, a slide-in called with 0, another pause, and a final
 * material tween with last argument 0.
 */
package com.dortarix.switch_.u.l.y.bN.fightinganim;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FightingFadeAnim extends BattleAnimation {
    public FightingFadeAnim(PartyPokemon userPartyMember) {super(userPartyMember);}

    @Override
    public BattleAnimation self() {
        // The two pauses are fixed delays of 0.15 s and 0.35 s inside the sequence, so together
        // they add 0.5 s to the whole animation.
        mainTimeline = Timeline.createSequence()
                .push(this.createColorFadeTo(0.4f, 0, 0.7f))
                .push(this.createAnimationEffectTween(PokemonType.FIGHTING, 409))
                .push(this.createSlideInAnimation(1, 0.25f))
                .pushPause(0.15f)
                .push(this.createHitAnimation(this.targetSprite, 0.05f, 0.15f, 0.75f, 1.25f))
                .push(this.createSlideInAnimation(0, 0.4f))
                .pushPause(0.35f)
                .push(tweenAllMaterials(0.6f, 0f, 0f, 0f, 0f));

        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
