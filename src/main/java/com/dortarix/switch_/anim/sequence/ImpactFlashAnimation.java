/*
 * Plays a battle animation as a tween sequence of parallel blocks, opened by a 0.6 pause block.
 * self() stores the timeline in the inherited mainTimeline, starts it on the tween manager, makes
 * it the battle scene's action timeline and returns the base self() result.
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation played as a single tween timeline.
 */
public class ImpactFlashAnimation extends BattleAnimation {

    public ImpactFlashAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The tweenMaterialsForType(4, 0.0f, 0.3125f, 0.075f, 32767) call at the top of the second
        // block is repeated in the closing block with 0.3125f and 0.0f swapped. The same holds for
        // createColorAnimation(16, 0.25f, ...) with 0.0f and 0.75f. The three 1420 hits differ
        // only in their fourth argument, which steps by 83.33 (1166.67, 1250, 1333.33). The nested
        // sequences start their calls 0.6 and 1.2 after the block begins.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.0f, 0.3125f, 0.075f, 32767))
                .push(createHitRecoilAnimation((short) 1446, 1, 14, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1417, 2, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 14, 1833.3334f, 0.0f, user))
                .push(createDelayedCallback(2, 0, -2000, 1000, 0.0f, 800.0f))
                .push(createDelayedCallback(2, 1, 115, 0, 1280.0f, 320.0f))
                .push(createHitRecoilAnimation((short) 1420, 1, 16, 1166.6666f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1420, 1, 16, 1250.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1420, 1, 16, 1333.3334f, 0.9375f, user))

                .push(playAutoEffect(600))
                .push(buildEffectTimeline(600, 0, 9, 11, 0.25f, 1.0f))

                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.4f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.2f)
                    .beginParallel()
                        .push(buildEffectTimeline(600, 1, 11, 8, 0.5f, 1.0f))
                        .push(createAlphaAnimation(16, 1))
                        .push(createColorAnimation(16, 0.25f, 0.0f, 0.75f, 0))
                        .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, 0.0f, 4))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createColorAnimation(16, 0.25f, 0.75f, 0.0f, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .push(tweenMaterialsForType(4, 0.3125f, 0.0f, 0.075f, 32767))
            .end()
            .beginParallel()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
