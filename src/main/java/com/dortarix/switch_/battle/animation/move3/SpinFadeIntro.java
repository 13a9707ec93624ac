/*
 * Builds and starts a tween timeline for the given PartyPokemon and gives it to the battle scene.
 * createSlideInAnimation is called twice, with 0 in the first block and with 1 in the second.
 * After a 0.4 pause the second block adds effect, recoil, alpha and scale tweens, and a last block
 * fades alpha and returns.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SpinFadeIntro extends BattleAnimation {
    public SpinFadeIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The delayed group waits 0.4 from the start of the block, the same value passed to the
        // slide-in beside it. The three buildEffectTimeline calls share 0.25 and 1 as their last
        // two arguments.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1415, 1, 14, 0f, 0.9921875f, user))
                .push(createDelayedCallback(1, 1, 127, 0, 240f, 128f))
                .push(createSlideInAnimation(1, 0.4f))
                .beginSequence()
                    .pushPause(0.4f)
                    .beginParallel()
                        .push(playAutoEffect(185))
                        .push(buildEffectTimeline(185, 0, 11, 8, 0.25f, 1f))
                        .push(buildEffectTimeline(185, 1, 11, 8, 0.25f, 1f))
                        .push(buildEffectTimeline(185, 2, 11, 8, 0.25f, 1f))
                        .push(createHitRecoilAnimation((short) 1653, 2, 16, 0f, 0.9921875f, user))
                        .push(createAlphaAnimation(16, 1))
                        .push(createScaleAnimation(16, 2, 0.0f, 0.096f, -0.30004883f, 0.30004883f, 1))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
                .end()
        ;

        // Start on the tween manager and hand the timeline to the battle scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // The superclass result is returned after mainTimeline holds the new, started timeline.
        return super.self();
    }
}
