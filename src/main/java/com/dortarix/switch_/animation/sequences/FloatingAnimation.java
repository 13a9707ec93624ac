/*
 * Builds a move animation that tints materials for type 4 from 0 to 0.75 while sliding in. It then
 * runs hit recoils, a delayed callback and three waves of effect 589, each with a move tween, and
 * tints back from 0.75 to 0 during the return step. The closing tint starts from the value the
 * opening tint ends on, so the two end values belong together. The timeline is started on the
 * tween manager and stored as the scene's action timeline.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation: material tint, hit recoils and three waves of effect 589 with movement.
 */
public class FloatingAnimation extends BattleAnimation {

    public FloatingAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each wave plays five effect indices that leave the same remainder when divided by 3.
        // Wave 1 at offset 0 uses 1, 4, 7, 10 and 13, wave 2 after 1.0 uses 2 through 14, and wave
        // 3 after 2.0 uses 0 through 12, so together the waves cover indices 0 to 14 once each.
        // The 1475 recoils start at 166.66667, 1166.6666 and 2000. The return step waits for every
        // child of this group, including the recoils that start at 3000 and 3416.6667.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    // Tint materials up to 0.75
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.025f, 0))
                    .push(createSlideInAnimation(1, 0.4f))
                .end()

                .beginParallel()
                    // Hit recoils
                    .push(createHitRecoilAnimation((short) 1418, 3, 16, 0.0f, 0.46875f, user))
                    .push(createHitRecoilAnimation((short) 1376, 3, 16, 3000.0f, 0.9921875f, user))

                        .push(createHitRecoilAnimation((short) 1417, 1, 16, 0.0f, 0.8984375f, user))

                        .push(createDelayedCallback(1, 1, 115, 0, 2560.0f, 640.0f))

                        .push(createHitRecoilAnimation((short) 1376, 1, 16, 3416.6667f, 0.0f, user))

                        // Staggered hit recoil 3x
                        .push(createHitRecoilAnimation((short) 1475, 2, 16, 166.66667f, 0.9375f, user))
                        .push(createHitRecoilAnimation((short) 1475, 2, 16, 1166.6666f, 0.9375f, user))
                        .push(createHitRecoilAnimation((short) 1475, 2, 16, 2000.0f, 0.9375f, user))

                        // Effect 589 wave 1
                        .push(playAutoEffect(589))
                        .push(buildEffectTimeline(589, 1, 11, 8, 0.0F, 1.0F))
                        .push(buildEffectTimeline(589, 4, 11, 8, 0.0F, 1.0F))
                        .push(buildEffectTimeline(589, 7, 11, 8, 0.0F, 1.0F))
                        .push(buildEffectTimeline(589, 10, 11, 8, 0.0F, 1.0F))
                        .push(buildEffectTimeline(589, 13, 11, 8, 0.0F, 1.0F))

                        .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.500000f, 0.0f, 2))

                        // Effect 589 wave 2 after 1.0s
                        .beginSequence()
                        .pushPause(1.0f)
                        .beginParallel()
                        .push(buildEffectTimeline(589, 2, 11, 8, 0.0F, 1.0F))
                        .push(buildEffectTimeline(589, 5, 11, 8, 0.0F, 1.0F))
                        .push(buildEffectTimeline(589, 8, 11, 8, 0.0F, 1.0F))
                        .push(buildEffectTimeline(589, 11, 11, 8, 0.0F, 1.0F))
                        .push(buildEffectTimeline(589, 14, 11, 8, 0.0F, 1.0F))
                        .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.500000f, 0.0f, 2))
                        .end()
                        .end()

                        // Effect 589 wave 3 after 2.0s
                        .beginSequence()
                        .pushPause(2.0f)
                        .beginParallel()
                        .push(buildEffectTimeline(589, 0, 11, 8, 0.0F, 1.0F))
                        .push(buildEffectTimeline(589, 3, 11, 8, 0.0F, 1.0F))
                        .push(buildEffectTimeline(589, 6, 11, 8, 0.0F, 1.0F))
                        .push(buildEffectTimeline(589, 9, 11, 8, 0.0F, 1.0F))
                        .push(buildEffectTimeline(589, 12, 11, 8, 0.0F, 1.0F))
                        .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.500000f, 0.0f, 2))
                        .end()
                        .end()
                    .end()

                .beginParallel()
                    .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.025f, 0))
                    .push(createReturnAnimation(0.4f))
                .end()

                .beginParallel().end();

        // Starting on the tween manager makes its updates drive the timeline.
        mainTimeline.start(getTweenManager());
        // The scene keeps the same instance as its action timeline.
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
