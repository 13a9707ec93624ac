/*
 * Builds a three-stage tween timeline for the party member: a main stage that slides in and runs
 * hit-recoil calls and four timelines of effect 293 together, a closing stage, and an empty last
 * stage. Alpha is called with 14 and 1 at the start of stage one, and with 16 and 1 only after a
 * 0.4 pause. The closing stage calls alpha with 0 for both 14 and 16, alongside the return
 * animation.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BurstAnimation extends BattleAnimation {

    public BurstAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // With no opening pause, the slide-in and every other stage-one entry start as soon as
        // start() below runs.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createHitRecoilAnimation((short) 1421, 1, 16, 166.66667f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1575, 2, 16, 500.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1693, 1, 16, 500.0f, 0.9375f, user))
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(293))
                .push(buildEffectTimeline(293, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(293, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(293, 2, 11, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(293, 3, 11, 8, 0.25f, 1.0f))
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.5f, 0.0f, 3))
                .end()
                .end()
                .end()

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
