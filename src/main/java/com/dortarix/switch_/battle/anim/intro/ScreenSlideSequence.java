/*
 * Builds and starts a tween timeline that runs slide-in 0 on its own, then two recoils, three
 * delayed callbacks and effect 568 indices 0 and 1 together, then the return.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ScreenSlideSequence extends BattleAnimation {

    public ScreenSlideSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The nested sequence in the second stage holds an empty group after a 0.2 s pause, so
        // that stage lasts at least 0.2 s even if every other child is shorter. The return stage
        // begins only after the second stage has finished.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1625, 1, 14, 0.0f, 0.546875f, user))
                .push(createDelayedCallback(1, 0, 0, 1500, 0.0f, 1024.0f))
                .push(createDelayedCallback(1, 1, 70, 0, 640.0f, 480.0f))
                .push(createHitRecoilAnimation((short) 1728, 2, 14, 500.0f, 0.9765625f, user))
                .push(createDelayedCallback(2, 1, 125, 0, 960.0f, 800.0f))
                .push(playAutoEffect(568))
                .push(buildEffectTimeline(568, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(568, 1, 9, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                    .end()
                .end()
            .end()
            // GROUP: Return at 0.4s
            .beginParallel()
                .push(createReturnAnimation(0.4f))
            .end()
            // GROUP: empty
            .beginParallel()
            .end();

        // Start only after the chain is closed, because a started timeline accepts no more pushes.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
