/*
 * Runs a material tween, then two effect callbacks that differ only in sign (15, then -15) around
 * a slide and a 1 s pause, and finally the fighting effect followed by a hit.
 */
package com.dortarix.switch_.u.l.y.bN.fightinganim;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FightingSpinStrikeAnim extends BattleAnimation {
    public FightingSpinStrikeAnim(PartyPokemon userPartyMember) {super(userPartyMember);}

    @Override
    public BattleAnimation self() {
        // The closing hit animation is given userSprite rather than targetSprite, so it is the
        // user's sprite that this hit animates.
        mainTimeline = Timeline.createSequence()
                .push(tweenAllMaterials(0.6f, 0f, 0f, 0f, 0.75f))
                        .push(this.createEffectCallbackTween(10, 0, 15f))
                        .push(this.createQuickSlideAnimation(1))
                        .pushPause(1f)
                        .push(this.createEffectCallbackTween(10, 0, -15f))
                        .push(this.createAnimationEffectTween(PokemonType.FIGHTING, 69))
                                .push(this.createHitAnimation(this.userSprite, 0f, 0.1f, 1.5f, 0.5f));

        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
