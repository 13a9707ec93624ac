/*
 * Plays a bug effect, hides the user, makes the target lurch diagonally and back, then restores
 * the user. Each position is copied before the timeline is built, so the saved points stay fixed
 * while the sprites move.
 */
package com.dortarix.switch_.u.l.y.bN.buganim;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BugVanishAnim extends BattleAnimation {
    public BugVanishAnim(PartyPokemon userPartyMember) {super(userPartyMember);}

    @Override
    public BattleAnimation self() {
        // Because this is a copy, userOrigin still holds the start point after the user is set to
        // 999, so the final Tween.set can jump the user straight back.
        Vector3 userOrigin = this.userSprite.position.cpy();
        Vector3 targetPosition = this.targetSprite.position.cpy();
        Vector3 targetOrigin = this.targetSprite.position.cpy();

        // The lurch direction depends on the side: a target at (2, 0, 1) aims for (1.4, 0, 1.6) on
        // the enemy side and for (2.6, 0, 0.4) otherwise, and the second 0.2 s tween returns it to
        // targetOrigin.
        if (isEnemySide()) {
            targetPosition.sub(0.6f, 0f, -0.6f);
        }
        else {
            targetPosition.sub(-0.6f, 0f, 0.6f);
        }

        // the user is moved far out of view and put back at its origin at the end
        mainTimeline = Timeline.createSequence()
                .push(this.createAnimationEffectTween(PokemonType.BUG, 369))
                .push(Tween.set(this.userSprite, 4).target(999f, 999f, 999f))
                .push(this.createQuickSlideAnimation(1))
                .pushPause(0.25f)
                .push(Tween.to(this.targetSprite, 4, 0.2f).target(targetPosition.x, targetPosition.y, targetPosition.z))
                .push(Tween.to(this.targetSprite, 4, 0.2f).target(targetOrigin.x, targetOrigin.y, targetOrigin.z))
                .push(this.createQuickSlideAnimation(0))
                .pushPause(0.75f)
                .push(Tween.set(this.userSprite, 4).target(userOrigin.x, userOrigin.y, userOrigin.z));

        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
