/*
 * Builds the self() timeline for one move as a strict sequence of groups, with no slide-in or
 * return call. It runs a wait, a move tween with a recoil call, another wait, two recoil calls, a
 * group with effect 301 and alpha and scale tweens, and a closing group. The timeline is started
 * on the tween manager and handed to battleScene.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseAnimation extends BattleAnimation {

    public PulseAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // A pause alone in a parallel group is a delayed empty child in the Tween Engine, so each
        // waiting group here lasts 0.6 s. The final group lasts at least 0.6 s even if the alpha
        // call with 0 ends sooner.
        mainTimeline = Timeline.createSequence()
                // Initial pause 0.6s
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(createMoveAnimation(14, 2, 0.032f, 0.032f, 1.0f, 1.0f, 1))
                .push(createHitRecoilAnimation((short)1421, 1, 14, 0f, 0.9375f, user))
                .end()
                // Pause 0.6s
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1424, 2, 16, 166.66667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 250f, 0.78125f, user))
                .end()
                .beginParallel()
                .push(playAutoEffect(301))
                .push(buildEffectTimeline(301, 0, 11, 8, 0.4f, 1.0f))
                .push(buildEffectTimeline(301, 1, 11, 8, 0.4f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .pushPause(0.6f)
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
