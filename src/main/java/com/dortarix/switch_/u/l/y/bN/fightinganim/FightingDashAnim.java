/*
 * Lunges the user toward the target and back while the fighting effect plays, while a second
 * branch slides in and hits the target, then everything resets. Two copies of the start position
 * are taken: one is shifted into the lunge point and the other stays as the return point. Both
 * branches open inside one parallel group, so the 1.5 s pause in the second branch is measured
 * from the same start as the lunge.
 */
package com.dortarix.switch_.u.l.y.bN.fightinganim;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FightingDashAnim extends BattleAnimation {
    public FightingDashAnim(PartyPokemon userPartyMember) {super(userPartyMember);}

    @Override
    public BattleAnimation self() {
        Vector3 forward = userSprite.position.cpy();
        Vector3 origin = userSprite.position.cpy();

        // The lunge direction depends on the side: from (1, 0, 2) the enemy side aims for (0.7, 0,
        // 2.3) and the other side for (1.3, 0, 1.7), while origin stays at (1, 0, 2) so the second
        // 0.1 s tween brings the user back.
        if (isEnemySide()) {
            forward.add(-0.3f, 0f, 0.3f);
        }
        else {
            forward.add(0.3f, 0f, -0.3f);
        }

        // tween type 4 moves the sprite to the given position
        mainTimeline = Timeline.createSequence()
                .pushPause(0.1f)
                .push(this.createQuickSlideAnimation(0))
                .beginParallel()
                .push(this.createAnimationEffectTween(PokemonType.FIGHTING, 276))
                .beginSequence()
                .pushPause(0.15f)
                .push(this.createBounceAnimation(this.userSprite, 0.0125f, 0.05f, -0.1f, 9))
                .push(Tween.to(this.userSprite, 4, 0.1f).target(forward.x, forward.y, forward.z))
                .push(Tween.to(this.userSprite, 4, 0.1f).target(origin.x, origin.y, origin.z))
                .end()
                .beginSequence()
                    .pushPause(1.5f)
                    .beginParallel()
                        .push(this.createSlideInAnimation(1, 0.5f))
                        .push(this.tweenAllMaterials(0.6f, 0f, 0f, 0f, 0.9f))
                    .end()
                    .push(this.createDelayedEffect(1, 0f))
                .pushPause(0.1f)
                .beginParallel()
                    .push(this.createHitAnimation(this.targetSprite, 0.0125f, 0.05f, 0.75f, 1.2f).repeat(2, 0f))
                    .end()
                .end()
                .end()
                .push(createResetTween())
                .push(tweenAllMaterials(0.6f, 0f, 0f, 0f, 0f));

        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
