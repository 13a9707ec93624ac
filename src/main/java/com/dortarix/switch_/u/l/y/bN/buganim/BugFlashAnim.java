/*
 * Plays a bug-type move animation as one strict sequence, so each step waits for the one before: a
 * slide-in, the bug effect, a delayed slide, then a bounce of the target sprite.
 */
package com.dortarix.switch_.u.l.y.bN.buganim;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BugFlashAnim extends BattleAnimation {
    public BugFlashAnim(PartyPokemon userPartyMember) {super(userPartyMember);}

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .push(this.createSlideInAnimation(0, 0.5f))
                .push(this.createAnimationEffectTween(PokemonType.BUG, 405))
                .push(this.createDelayedSlideAnimation(1, 0.5f, 1.0f))
                .push(this.createBounceAnimation(this.targetSprite, 0f, 0.044f, 0.05f, 4));

        // The timeline only advances once it is started on the tween manager, and the battle scene
        // then receives that same running timeline.
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
