/*
 * Slides in, plays the fighting effect, waits 0.475 s, then runs a hit and a bounce on the target
 * that start together.
 */
package com.dortarix.switch_.u.l.y.bN.fightinganim;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FightingJabAnim extends BattleAnimation {
    public FightingJabAnim(PartyPokemon userPartyMember) {super(userPartyMember);}

    @Override
    public BattleAnimation self() {
        // The final parallel group lasts as long as the longer of the hit and the bounce; the
        // bounce here gets 0 as its last argument, where the other animations pass 4 or 9.
        mainTimeline = Timeline.createSequence()
                .push(this.createSlideInAnimation(1, 0.5f))
                .push(this.createAnimationEffectTween(PokemonType.FIGHTING, 67))
                .pushPause(0.475f)
                .beginParallel()
                    .push(this.createHitAnimation(this.targetSprite, 0f, 0.1f, 1.5f, 0.5f))
                    .push(this.createBounceAnimation(this.targetSprite, 0.025f, 0.1f, -0.2f, 0))
                .end();
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
