/*
 * Builds a move animation that, after a pause, runs one parallel group with several parts. That
 * group holds paired hit recoils and an effect 601 burst, plus a delayed slide-in with three more
 * 601 effect timelines and an alpha tween, and a later scale pulse. A return and alpha step closes
 * it, and the timeline is then started and handed to the battle scene.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation: hit recoils with effect 601 bursts and a delayed scale pulse.
 */
public class ImpactAnimation extends BattleAnimation {

    public ImpactAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The nested sequences use leading pauses of 0.72 and 1.12, which places their groups 0.4
        // apart. Recoils come in pairs for indices 1 and 2, one pair starting at 0 and one at
        // 1000. Effect index 0 plays at the group start with 9, 11, while indices 1 to 3 use 11,
        // 8.
        mainTimeline = Timeline.createSequence()
                // Initial delay
                .beginParallel().pushPause(0.6f).end()

                .beginParallel()
                    // Hit recoils from start=0
                    .push(createHitRecoilAnimation((short) 1452, 1, 16, 0.0f, 0.625f, user))
                    .push(createHitRecoilAnimation((short) 1849, 2, 16, 0.0f, 0.3125f, user))

                    // Hit recoils from start=1000
                    .push(createHitRecoilAnimation((short) 1475, 1, 16, 1000.0f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short) 1686, 2, 16, 1000.0f, 0.9921875f, user))

                    // Effect 601 burst at 0
                    .push(playAutoEffect(601))
                    .push(buildEffectTimeline(601, 0, 9, 11, 0.500000f, 1.0f))

                    // Slide-in + secondary effect at 0.72s
                    .beginSequence()
                        .pushPause(0.72f)
                        .beginParallel()
                            .push(createSlideInAnimation(1, 0.4f))
                            .push(buildEffectTimeline(601, 1, 11, 8, 0.500000f, 1.0f))
                            .push(buildEffectTimeline(601, 2, 11, 8, 0.500000f, 1.0f))
                            .push(buildEffectTimeline(601, 3, 11, 8, 0.500000f, 1.0f))

                            .push(createAlphaAnimation(16, 1))
                        .end()
                    .end()

                    // Scale pulse at 1.12s
                    .beginSequence()
                        .pushPause(1.12f)
                        .beginParallel()
                            .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 1))
                        .end()
                    .end()

                .end()

                .beginParallel()
                    .push(createReturnAnimation(0.4f))
                    .push(createAlphaAnimation(16, 0))
                .end()

                .beginParallel().end();

        // The tween manager advances the timeline only after it has been started.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
