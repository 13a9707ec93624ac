/*
 * Slides in together with a material tween, plays the fighting effect, waits 2.2 s, sets a target
 * value, slides in again and, after 0.5 s, hits the target sprite.
 */
package com.dortarix.switch_.u.l.y.bN.fightinganim;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FightingHitAnim extends BattleAnimation {
    public FightingHitAnim(PartyPokemon userPartyMember) {super(userPartyMember);}

    @Override
    public BattleAnimation self() {
        // The value passed to createSetTargetTween depends on the side, 10 on the enemy side and
        // -10 otherwise, and isEnemySide() is read only once, while the timeline is built.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                        .push(this.createSlideInAnimation(0, 0.5f))
                        .push(this.tweenAllMaterials(0.5f, 0f, 0f, 0f, 0.75f))
                        .end()
                .push(this.createAnimationEffectTween(PokemonType.FIGHTING, 411))
                .pushPause(2.2f)
                .push(this.createSetTargetTween(6, isEnemySide() ? 10f : -10f, 0f, true))
                .push(this.createSlideInAnimation(1, 0.5f))
                .pushPause(0.5f)
                .push(this.createHitAnimation(this.targetSprite, 0f, 0.1f, 1.5f, 0.5f));

        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
