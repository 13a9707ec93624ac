/*
 * Slides in, plays a bug effect, then wiggles the user sprite through twelve 0.04 s moves, about
 * 0.48 s in all, which repeat one four-point loop three times.
 */
package com.dortarix.switch_.u.l.y.bN.buganim;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BugWiggleAnim extends BattleAnimation {
    public BugWiggleAnim(PartyPokemon userPartyMember) {super(userPartyMember);}

    @Override
    public BattleAnimation self() {
        // p is the live position vector, not a copy, but each p.x, p.y and p.z below is read once
        // while the timeline is built, so every target is fixed relative to where the sprite stood
        // at that moment.
        Vector3 p = this.userSprite.position;
        // Each loop traces a diamond: with p at (0, 0, 0) the sprite visits (-0.5, 0, 0.33), (0,
        // 0, 0.66), (0.5, 0, 0.33) and (0, 0, 0), so the wiggle ends at its start point.
        mainTimeline = Timeline.createSequence()
                .push(this.createQuickSlideAnimation(0))
                .push(this.createAnimationEffectTween(PokemonType.BUG, 483))
                .beginSequence()
                    .push(Tween.to(this.userSprite, 4, 0.04f).target(p.x - 0.5f, p.y, p.z + 0.33f))
                    .push(Tween.to(this.userSprite, 4, 0.04f).target(p.x, p.y, p.z + 0.66f))
                    .push(Tween.to(this.userSprite, 4, 0.04f).target(p.x + 0.5f, p.y, p.z + 0.33f))
                    .push(Tween.to(this.userSprite, 4, 0.04f).target(p.x, p.y, p.z))
                    .push(Tween.to(this.userSprite, 4, 0.04f).target(p.x - 0.5f, p.y, p.z + 0.33f))
                    .push(Tween.to(this.userSprite, 4, 0.04f).target(p.x, p.y, p.z + 0.66f))
                    .push(Tween.to(this.userSprite, 4, 0.04f).target(p.x + 0.5f, p.y, p.z + 0.33f))
                    .push(Tween.to(this.userSprite, 4, 0.04f).target(p.x, p.y, p.z))
                    .push(Tween.to(this.userSprite, 4, 0.04f).target(p.x - 0.5f, p.y, p.z + 0.33f))
                    .push(Tween.to(this.userSprite, 4, 0.04f).target(p.x, p.y, p.z + 0.66f))
                    .push(Tween.to(this.userSprite, 4, 0.04f).target(p.x + 0.5f, p.y, p.z + 0.33f))
                    .push(Tween.to(this.userSprite, 4, 0.04f).target(p.x, p.y, p.z))
                    .end();

        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
