/*
 * Builds one move's battle animation as a Universal Tween Engine timeline, starts it on the base
 * class's tween manager and registers it with the battle scene. All of the work happens in self().
 * The constructor only forwards the user to BattleAnimation.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DelayedPulseAnimation extends BattleAnimation {
    public DelayedPulseAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The sequence runs its parallel groups one after another, and each group lasts as long as
        // its longest child. Here that means a bare 0.6s wait, then the move tween with two recoil
        // calls, then the main group with effect 449, and finally the return together with the
        // fade to alpha 0.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(createMoveAnimation(14, 2, 0.016f, 0.064f, 1.0f, 0.0f, 1))
                .push(createHitRecoilAnimation((short)1421, 1, 14, 0.0f, 0.859375f, user))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1437, 2, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 333.33334f, 0.9375f, user))
                .push(playAutoEffect(449))
                .push(createAlphaAnimation(16, 1))
                .push(buildEffectTimeline(449, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(449, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(449, 2, 11, 8, 0.5f, 1.0f))
                .push(createSlideInAnimation(1, 0.4f))
                .push(createScaleAnimation(16, 2, 0.016f, 0.048f, 0.19995117f, -0.19995117f, 1))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();
        // Every push has to come before this call, because a started Tween Engine timeline accepts
        // no new children.
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
