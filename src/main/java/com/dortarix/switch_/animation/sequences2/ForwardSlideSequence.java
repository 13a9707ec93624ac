/*
 * Builds and starts a battle animation for the given party member as a sequence of parallel
 * groups. The first group is a slide-in whose first argument is 1 rather than 0, and the last is
 * an empty parallel group. The main stage has no nested pauses, so all of its tweens and callbacks
 * begin together and the stage ends when the longest one finishes. self() starts the finished
 * timeline on the tween manager before passing it to the battle scene.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ForwardSlideSequence extends BattleAnimation {

    public ForwardSlideSequence(final PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // The seven 1420 recoils alternate their second argument between 1 and 2, and their fourth
        // argument steps by 250.0f / 3 (about 83.33), from 0 up to 1500.0f / 3 = 500. Two of the
        // three delayed callbacks share every argument except the first. The closing group runs
        // the return animation and the alpha tween with argument 0 side by side.
        this.mainTimeline = Timeline.createSequence()
            .beginParallel().push(createSlideInAnimation(1, 0.4f)).end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1420, 1, 16, 0.0f, 60.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 250.0f / 3, 60.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1420, 1, 16, 500.0f / 3, 60.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 750.0f / 3, 60.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1420, 1, 16, 1000.0f / 3, 60.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 1250.0f / 3, 60.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1420, 1, 16, 1500.0f / 3, 60.0f / 64, this.user))
                .push(createDelayedCallback(1, 0, 0, 1000, 0.0f, 1024.0f))
                .push(createDelayedCallback(2, 0, 0, 1000, 0.0f, 1024.0f))
                .push(createDelayedCallback(2, 0, 0, 0, 70.0f * 8, 1024.0f))
                .push(playAutoEffect(593)).push(buildEffectTimeline(593, 0, 11, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, -0.19995117f, 0.19995117f, 4))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel().end()
        ;

        // Starting registers the timeline with the tween manager so that manager updates advance
        // it. The timeline is then handed to the battle scene.
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
