/*
 * Builds a move animation from a pause, one large parallel group and a closing return-and-alpha
 * step. The large group mixes hit recoils, a delayed callback and repeated bursts of effect 513,
 * most at effect index 2. A nested sequence places each burst, and its leading pause sets the
 * offset. Move, color and alpha tweens ride on some bursts. The timeline is then started on the
 * tween manager and set as the scene's action timeline.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation: hit recoils and staggered bursts of effect 513 with movement and color tweens.
 */
public class FinishingAnimation extends BattleAnimation {

    /**
     * Only passes the user to the base class; nothing is built until self() runs.
     */
    public FinishingAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Burst offsets run 0, 0.1, 0.2, 0.3, 0.4, 0.5 and 0.6, then 0.8, so the steady 0.1 step
        // skips 0.7. The four 1452 recoils start at 500, 666.6667, 833.3333 and 1000, each
        // 166.6667 apart. The two color tweens mirror each other: 0 to 0.8125 in the 0.4 burst,
        // then 0.8125 back to 0 in the 0.8 burst. The 0.8 burst is the only one that passes 11, 8
        // instead of 9, 11.
        mainTimeline = Timeline.createSequence()
                // Initial delay
                .beginParallel().pushPause(0.6f).end()

                .beginParallel()
                    // Hit recoils from start=0
                    .push(createHitRecoilAnimation((short) 1455, 1, 14, 0.0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 1407, 2, 14, 0.0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 1376, 2, 14, 1333.3334f, 0.0f, user))

                    .push(createDelayedCallback(2, 1, 120, 0, 960.0f, 320.0f))

                    // Staggered hit recoil 4x from start=500
                    .push(createHitRecoilAnimation((short) 1452, 1, 16, 500.0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 1452, 1, 16, 666.6667f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 1452, 1, 16, 833.3333f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 1452, 1, 16, 1000.0f, 0.9375f, user))

                    // Effect 513
                    .push(playAutoEffect(513))
                    .push(buildEffectTimeline(513, 0, 9, 11, 0.500000f, 1.0f))
                    .push(buildEffectTimeline(513, 1, 9, 11, 0.500000f, 1.0f))
                    .push(buildEffectTimeline(513, 2, 9, 11, 0.500000f, 1.0f))

                    // Effect 513 burst 2 at 0.1s
                    .beginSequence()
                    .pushPause(0.1f)
                    .beginParallel()
                    .push(buildEffectTimeline(513, 2, 9, 11, 0.500000f, 1.0f))
                    .end()
                    .end()

                    // Effect 513 burst 3 at 0.2s + slide-in
                    .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                    .push(createSlideInAnimation(1, 0.25f))
                    .push(buildEffectTimeline(513, 2, 9, 11, 0.500000f, 1.0f))
                    .end()
                    .end()

                    // Effect 513 burst 4 at 0.3s
                    .beginSequence()
                    .pushPause(0.3f)
                    .beginParallel()
                    .push(buildEffectTimeline(513, 2, 9, 11, 0.500000f, 1.0f))
                    .end()
                    .end()

                    // Burst 5 at 0.4s + move + color tween
                    .beginSequence()
                    .pushPause(0.4f)
                    .beginParallel()
                    .push(buildEffectTimeline(513, 2, 9, 11, 0.500000f, 1.0f))
                    .push(createMoveAnimation(16, 2, 0.016f, 0.016f, 0.19995117f, 0.0f, 10))
                    .push(createColorAnimation(16, 0.25f, 0.0f, 0.8125f, 0))
                    .end()
                    .end()

                    // Burst 6 at 0.5s
                    .beginSequence()
                    .pushPause(0.5f)
                    .beginParallel()
                    .push(buildEffectTimeline(513, 2, 9, 11, 0.500000f, 1.0f))
                    .end()
                    .end()

                    // Burst 7 at 0.6s + alpha
                    .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                    .push(createAlphaAnimation(16, 1))
                    .push(buildEffectTimeline(513, 2, 9, 11, 0.500000f, 1.0f))
                    .end()
                    .end()

                    // Burst 8 at 0.8s
                    .beginSequence()
                    .pushPause(0.8f)
                    .beginParallel()
                    .push(createColorAnimation(16, 0.25f, 0.8125f, 0.0f, 0))
                    .push(buildEffectTimeline(513, 2, 11, 8, 0.500000f, 1.0f))
                    .end()
                    .end()
                .end()

                .beginParallel()
                    .push(createReturnAnimation(0.25f))
                    .push(createAlphaAnimation(16, 0))
                .end()

                .beginParallel().end();

        // Starting the timeline on the tween manager lets the manager's updates advance every
        // nested step in order.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // The value returned is the base class's, now that mainTimeline holds the built timeline.
        return super.self();
    }
}
