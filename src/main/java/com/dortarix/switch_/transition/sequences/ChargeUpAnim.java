/*
 * Builds and starts a four-stage tween timeline for one party member's battle animation. The
 * stages run in order: a slide-in; a combined stage of alpha, hit-recoil and effect tweens; a
 * fade-out with return; and an empty stage. self() assembles the timeline, starts it on the shared
 * tween manager and hands it to the battle scene before deferring to the base class.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ChargeUpAnim extends BattleAnimation {

    public ChargeUpAnim(PartyPokemon animator) {
        super(animator);
    }

    @Override
    public BattleAnimation self() {
        // The root is a sequence, so each parallel group waits for the previous one to finish, and
        // a parallel group lasts as long as its longest child. The nested sequence starts its
        // alpha and move tweens 0.1 after the second group begins. Every begin must be closed by
        // an end() so the nesting is back at the root sequence before start() is called.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short)0x6B3, 1, 0x10, 0.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short)0x5C3, 2, 0x10, 0.0f, 0.9375f, user))

                .push(playAutoEffect(0x273))
                .push(buildEffectTimeline(0x273, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x273, 1, 11, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0x273, 2, 11, 8, 0.025024414f, 1.0f))
                .push(buildEffectTimeline(0x273, 3, 11, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0x273, 4, 11, 8, 0.0f, 1.0f))

                .beginSequence()
                    .pushPause(0.1f)
                    .beginParallel()
                    .push(createAlphaAnimation(16, 1))
                    .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0.0f, 0x3))
                    .end()
                .end()
                .end() // Parallel 2 ending
                .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
