/*
 * Builds and starts a move animation that opens with a bare 0.60 pause. It then runs one parallel
 * phase of material, recoil, callback and effect 689 steps. Inside that phase, a group 0.60 in
 * slides, colors, sets alpha 16 to 1 and moves, and a second move starts at 4.5. A final phase
 * returns and reverses material, color and alpha before an empty group.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WaitFadeSequence extends BattleAnimation {

    public WaitFadeSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The first parallel holds only a pause, so no tween runs for 0.60. In the main phase the
        // nested pauses count from that phase's start: the slide group begins at 0.60 and the last
        // move at 4.5, so the phase lasts at least 4.5 plus that move. Color runs from 0 to 3f/8 =
        // 0.375 and back, and recoil 1488 takes 1000 and 5000f/3 ≈ 1666.67.
        mainTimeline = Timeline.createSequence()
                // Initialize:
                .beginParallel()
                    .pushPause(0.60f)
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0f, 1f, 0.05f, 0))
                    .push(createHitRecoilAnimation((short) 1439, 1, 14, 0f, 15f / 16, user))
                    .push(createHitRecoilAnimation((short) 1515, 2, 16, 500f, 100f / 128, user))
                    .push(createDelayedCallback(1, 1, 120, 0, 1280f, 160f))
                    .push(playAutoEffect(689))
                    .push(buildEffectTimeline(689, 2, 9, 11, .5f, 1f))
                    .push(buildEffectTimeline(689, 4, 9, 11, .5f, 1f))
                    // Delayed
                    .beginSequence()
                        .pushPause(0.60f)
                        .beginParallel()
                            .push(createSlideInAnimation(1, 0.35f))
                            .push(createColorAnimation(16, 8f / 8, 0.0f, 3f / 8, 0x7FFF))
                            .push(createHitRecoilAnimation((short) 1488, 2, 16, 1000f, 127f / 128, user))
                            .push(createHitRecoilAnimation((short) 1488, 2, 16, 5000f / 3, 127f / 128, user))
                            .push(createHitRecoilAnimation((short) 1449, 2, 16, 3000f, 127f / 128, user))
                            .push(createAlphaAnimation(16, 1))
                            .push(createMoveAnimation(16, 2, 0f, 0.032f, 0.19995117f, 0f, 32))
                            .push(buildEffectTimeline(689, 1, 11, 8, .5f, 1f))
                            .push(buildEffectTimeline(689, 0, 11, 8, .5f, 1f))
                            .push(buildEffectTimeline(689, 3, 11, 8, .5f, 1f))
                        .end()
                    .end()
                    // Delayed
                    .beginSequence()
                        .pushPause(4.5f)
                        .beginParallel()
                            .push(createMoveAnimation(16, 2, 0f, 0.032f, 0.19995117f, 0f, 2))
                        .end()
                    .end()
                .end()
                // Deinitialize
                .beginParallel()
                    .push(createReturnAnimation(0.4f))
                    .push(tweenMaterialsForType(4, 1f, 0f, 0.05f, 0))
                    .push(createColorAnimation(16, 8f / 8, 3f / 8, 0.0f, 0x7FFF))
                    .push(createAlphaAnimation(16, 0))
                .end()
                // End
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
