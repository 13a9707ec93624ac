/*
 * Builds a five-group Tween Engine sequence for the user, starts it and registers it with the
 * battle scene. A 0.6 pause opens it. Group 1 applies createAlphaAnimation(14, 1), starts effect
 * 182, and runs a recoil, two effect timelines and a scale tween together. Group 2 applies
 * createAlphaAnimation(14, 0), and a 0.6 pause and an empty group close the sequence.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DelayedBounceEffect extends BattleAnimation {

    public DelayedBounceEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The scale tween sits in a nested sequence behind a 0.12 pause, and group 2 waits for all
        // of group 1 to finish. So the alpha call with 0 runs only after that scale tween has
        // ended.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .pushPause(0.6f)
                .end()
                // timelineGroup 1 (parallel)
                .beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(182))
                .push(createHitRecoilAnimation((short) 1804, 1, 14, 250f, 0.9921875f, this.user))
                .push(buildEffectTimeline(182, 0, 9, 8, 0.4f, 1f))
                .push(buildEffectTimeline(182, 1, 9, 8, 0.4f, 1f))
                // nested sequence
                .beginSequence()
                .pushPause(0.12f)
                .beginParallel()
                .push(createScaleAnimation(14, 2, 0f, 0.128f, -0.19995117f, 0.30004883f, 3))
                .end()
                .end()
                .end()
                // timelineGroup 2 (parallel)
                .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .end()
                // timelineGroup 3 (parallel)
                .beginParallel()
                .pushPause(0.6f)
                .end()
                // timelineGroup 4 (parallel)
                .beginParallel()
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
