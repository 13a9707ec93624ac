/*
 * Builds and starts the timeline for effect 493. One large parallel block staggers a slide-in and
 * three effect groups by their pauses. A second block then runs the return together with an
 * alpha-0 step. The running timeline is stored on the scene before the superclass hook is
 * returned.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FaintAnimation extends BattleAnimation {

    public FaintAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * In the first block the groups begin 0.32, 1.52 and 1.72 s after its start. The last group
     * therefore opens 0.2 s after the 1.52 group, which holds the second slide-in and the alpha-1
     * step for 16. The delayed-callback products are 1120 and 320 (70*16, 20*16). The alpha-0 step
     * for 16 is placed in the next block, so it cannot start until every child of the first block
     * has ended.
     */
    @Override
    public BattleAnimation self() {
        // Parallel blocks run one after another; nested sequences start after their pause
        mainTimeline =
        Timeline.createSequence()
        .beginParallel()
        .push(createSlideInAnimation(0, 0.4f))
        .beginSequence()
        .pushPause(0.32f)
        .beginParallel()
        .push(createHitRecoilAnimation((short)1452, 1, 14, 0f, 0.859375f, user))
        .push(createHitRecoilAnimation((short)1407, 2, 14, 166.66667f, 0.8984375f, user))
        .push(createHitRecoilAnimation((short)1376, 2, 14, 1500.0f,  0f, user))
        .push(createDelayedCallback(2, 1, 115, 0, 70f*16f, 20f*16f))
        .push(createScaleAnimation(14, 2, 0.016f, 0.096f, 0.30004883f, -0.30004883f, 1))
        .push(playAutoEffect(493))
        .push(buildEffectTimeline(493, 3, 9, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(493, 4, 9, 8, 0.5f, 1.0f))
        .end()
        .end()
        .beginSequence()
        .pushPause(1.52f)
        .beginParallel()
        .push(createSlideInAnimation(1, 0.4f))
        .push(createHitRecoilAnimation((short)1511, 1, 16, 333.33334f, 0.9375f, user))
        .push(createAlphaAnimation(16, 1))
        .push(buildEffectTimeline(493, 0, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(493, 1, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(493, 2, 11, 8, 0.75f, 1.0f))
        .end()
        .end()
        .beginSequence()
        .pushPause(1.72f)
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

        // The timeline is handed to the manager only after it is fully built.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
