/*
 * Builds the timeline for effect 628 and starts it. The steps run in three ordered stages: a
 * slide-in, a long stage of staggered effect groups, and a closing stage that runs the return
 * alongside alpha and visibility steps. As in the other builders, the finished timeline is started
 * on the tween manager and stored on the scene before the superclass hook is returned.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * The user passed to the constructor is what every hit-recoil step in the timeline receives.
 */
public class CriticalHitAnimation extends BattleAnimation {

    public CriticalHitAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * In the middle stage, the groups whose effect steps use second arguments 3, 4 and 5 repeat at
     * 0.32, 0.4, 0.48, 0.56 and 0.64 s, each 0.08 s after the last. The groups using 0, 1 and 2
     * repeat at 1.44, 1.52, 1.6 and 1.68 s. The visibility step with 3 at 0.32 s pairs with the
     * one with 4 in the last stage. The alpha-1 step at 1.44 s pairs with the alpha-0 step there.
     * Those closing steps wait for the longest middle child. The delayed-callback products are 960
     * and 320 (60*16, 20*16).
     */
    @Override
    public BattleAnimation self() {
        // Parallel blocks run one after another; nested sequences start after their pause
        mainTimeline =
        Timeline.createSequence()
        .beginParallel()
        .push(createSlideInAnimation(0, 0.3f))
        .end()
        .beginParallel()
        .push(createHitRecoilAnimation((short)1421, 2, 14, 0f, 0.9375f, user))
        .beginSequence()
        .pushPause(0.32f)
        .beginParallel()
        .push(createVisibilityAnimation(14, 3))
        .push(playAutoEffect(628))
        .push(buildEffectTimeline(628, 3, 9, 11, 0f, 1f))
        .push(buildEffectTimeline(628, 4, 9, 11, 0f, 1f))
        .push(buildEffectTimeline(628, 5, 9, 11, 0f, 1f))
        .end()
        .end()
        .beginSequence()
        .pushPause(0.4f)
        .beginParallel()
        .push(createHitRecoilAnimation((short)1407, 1, 16, 0f, 0.9375f, user))
        .push(createHitRecoilAnimation((short)1376, 1, 16, 1333.3334f, 0f, user))
        .push(createDelayedCallback(1, 0, 0, 2000, 0f, 1280.0f))
        .push(createDelayedCallback(1, 1, 120, 0, 60f*16f, 20f*16f))
        .push(buildEffectTimeline(628, 3, 9, 11, 0f, 1f))
        .push(buildEffectTimeline(628, 4, 9, 11, 0f, 1f))
        .push(buildEffectTimeline(628, 5, 9, 11, 0f, 1f))
        .end()
        .end()
        .beginSequence()
        .pushPause(0.48f)
        .beginParallel()
        .push(buildEffectTimeline(628, 3, 9, 11, 0f, 1f))
        .push(buildEffectTimeline(628, 4, 9, 11, 0f, 1f))
        .push(buildEffectTimeline(628, 5, 9, 11, 0f, 1f))
        .end()
        .end()
        .beginSequence()
        .pushPause(0.56f)
        .beginParallel()
        .push(buildEffectTimeline(628, 3, 9, 11, 0f, 1f))
        .push(buildEffectTimeline(628, 4, 9, 11, 0f, 1f))
        .push(buildEffectTimeline(628, 5, 9, 11, 0f, 1f))
        .end()
        .end()
        .beginSequence()
        .pushPause(0.64f)
        .beginParallel()
        .push(buildEffectTimeline(628, 3, 9, 11, 0f, 1f))
        .push(buildEffectTimeline(628, 4, 9, 11, 0f, 1f))
        .push(buildEffectTimeline(628, 5, 9, 11, 0f, 1f))
        .push(createSlideInAnimation(1, 0.25f))
        .end()
        .end()
        .beginSequence()
        .pushPause(1.44f)
        .beginParallel()
        .push(buildEffectTimeline(628, 0, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(628, 1, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(628, 2, 11, 8, 0.5f, 1.0f))
        .push(createAlphaAnimation(16, 1))
        .push(createScaleAnimation(16, 2, 0, 0.064f, -0.30004883f, 0.30004883f, 6))
        .push(createHitRecoilAnimation((short)1511, 2, 16, 166.66667f, 0.9375f, user))
        .push(createHitRecoilAnimation((short)1762, 1, 16, 166.66667f, 0.9375f, user))
        .end()
        .end()
        .beginSequence()
        .pushPause(1.52f)
        .beginParallel()
        .push(buildEffectTimeline(628, 0, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(628, 1, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(628, 2, 11, 8, 0.5f, 1.0f))
        .end()
        .end()
        .beginSequence()
        .pushPause(1.6f)
        .beginParallel()
        .push(buildEffectTimeline(628, 0, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(628, 1, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(628, 2, 11, 8, 0.5f, 1.0f))
        .end()
        .end()
        .beginSequence()
        .pushPause(1.68f)
        .beginParallel()
        .push(buildEffectTimeline(628, 0, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(628, 1, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(628, 2, 11, 8, 0.5f, 1.0f))
        .end()
        .end()
        .end()
        .beginParallel()
        .push(createAlphaAnimation(16, 0))
        .push(createVisibilityAnimation(14, 4))
        .push(createReturnAnimation(0.25f))
        .end()
        .beginParallel()
        .end();

        // Registers the built timeline with the manager so it begins advancing.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        // Returns the superclass hook's result after the new timeline is running.
        return super.self();
    }

}
