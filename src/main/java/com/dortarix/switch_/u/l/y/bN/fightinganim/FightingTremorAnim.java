/*
 * Slides in, plays the fighting effect, waits 0.2 s, then flashes and shakes the target at the
 * same time.
 */
package com.dortarix.switch_.u.l.y.bN.fightinganim;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FightingTremorAnim extends BattleAnimation {
    public FightingTremorAnim(PartyPokemon userPartyMember) {super(userPartyMember);}

    @Override
    public BattleAnimation self() {
        // repeat(6, 0f) plays the flash seven times back to back while the shake, called with 6 as
        // its last argument, runs once beside it, and the group ends when the longer of the two
        // does.
        mainTimeline = Timeline.createSequence()
                .push(this.createSlideInAnimation(1, 0.5f))
                .push(this.createAnimationEffectTween(PokemonType.FIGHTING, 359))
                .pushPause(0.2f)
                .beginParallel()
                    .push(this.createFlashAnimation(0.05f, 0f, 0.025f).repeat(6, 0f))
                    .push(this.createShakeAnimation(this.targetSprite,0f, 0.025f, 0.05f, 6))
                .end();
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
