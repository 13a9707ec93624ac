/*
 * Builds and starts the timeline for effect 536 in three ordered stages. The stages are a
 * slide-in, a parallel group of hit-recoil, effect and alpha steps with one delayed scale, and a
 * closing stage that runs the return. The running timeline is stored on the scene before the
 * superclass hook is returned.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ExitAnimation extends BattleAnimation {

    public ExitAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * In stage two everything starts together except the scale, which sits behind a pause and
     * begins 0.2 s in. Stage three starts only after stage two's longest child ends. It then sets
     * alpha 0 for 16 alongside createReturnAnimation, pairing the alpha-1 step of stage two.
     */
    @Override
    public BattleAnimation self() {
        // Parallel blocks run one after another; nested sequences start after their pause
        mainTimeline =
        Timeline.createSequence()
        .beginParallel()
        .push(createSlideInAnimation(1, 0.4f))
        .end()
        .beginParallel()
        .push(createHitRecoilAnimation((short)1511, 1, 16, 166.66667f, 0.9375f, user))
        .push(createHitRecoilAnimation((short)1407, 2, 16, 166.66667f, 0.8984375f, user))
        .push(createHitRecoilAnimation((short)1376, 2, 16, 1083.3334f,  0f, user))
        .push(playAutoEffect(536))
        .push(buildEffectTimeline(536, 0, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(536, 1, 11, 8, 0.25f, 1.0f))
        .push(buildEffectTimeline(536, 2, 11, 8, 0.25f, 1.0f))
        .push(createAlphaAnimation(16, 1))
        .beginSequence()
        .pushPause(0.2f)
        .beginParallel()
        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 4))
        .end()
        .end()
        .end()
        .beginParallel()
        .push(createAlphaAnimation(16, 0))
        .push(createReturnAnimation(0.4f))
        .end()
        .beginParallel()
        .end();

        // Starts the timeline on the shared manager once the builder chain is closed.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
