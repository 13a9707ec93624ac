/*
 * Builds and starts one move animation for the given party member. A tween-engine timeline runs a
 * pause, then one parallel group of scale, hit-recoil and delayed alpha/scale tweens, then a final
 * alpha tween, and is handed to the battle scene.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation: scale pulses with hit recoils, then a delayed alpha and scale return.
 */
public class ChargeAnimation2 extends BattleAnimation {

    public ChargeAnimation2(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Steps in a sequence run one after another, and a parallel group lasts as long as its
        // longest child. The middle group therefore ends only after the nested branch finishes its
        // 0.4 pause plus the longest of its 0.6 pause and its two tweens. The 1652 recoil starts
        // of 583.3333, 750 and 916.6667 are spaced 166.6667 apart.
        mainTimeline = Timeline.createSequence()
                // Initial delay
                .beginParallel()
                    .pushPause(0.6f)
                .end()

                .beginParallel()
                    .push(createScaleAnimation(14, 2, 0.0f, 0.032f, 0.19995117f, -0.19995117f, 20))

                    // Hit recoils
                    .push(createHitRecoilAnimation((short) 1876, 1, 14, 0.0f, 0.546875f, user))
                    .push(createHitRecoilAnimation((short) 1652, 2, 14, 583.3333f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short) 1652, 2, 14, 750.0f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short) 1652, 2, 14, 916.6667f, 0.9921875f, user))

                    .push(createHitRecoilAnimation((short) 1748, 3, 14, 0.0f, 0.46875f, user))
                    .push(createHitRecoilAnimation((short) 1376, 3, 14, 1333.3334f, 0.0f, user))

                    // Delayed alpha + scale return starting at 0.4s
                    .beginSequence()
                        .pushPause(0.4f)
                        .beginParallel()
                            .pushPause(0.6f)
                            .push(createAlphaAnimation(16, 1))
                            .push(createScaleAnimation(16, 2, 0.0f, 0.032f, 0.100097656f, -0.100097656f, 1))
                        .end()
                    .end()
                .end()

                .beginParallel()
                    .push(createAlphaAnimation(16, 0))
                .end()

                .beginParallel().end();

        // Starting the timeline on the shared tween manager is what lets later manager updates
        // advance it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
