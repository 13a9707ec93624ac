/*
 * Plays a tween sequence for the user in one main parallel group plus a fade-and-return group. The
 * main group shows target 14, ramps its colour from 0.75 to 0, and plays five recoils, a delayed
 * callback, a move and a scale on 14. Nested sequences start further work after pauses: a second
 * scale and move at 0.88s, slide-in on side 1 with effect 0xe7 at 0.96s, and a move on target 16
 * at 1.16s.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ZoomFlashAnimation extends BattleAnimation {

    public ZoomFlashAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Every recoil passes 0.25 × 3.75 = 0.9375. Their fourth arguments are 0, 1000, 1166.67
        // (7000/6f), 1333.33 (8000/6f) and 1500. The callback passes -0x7d0 as its fourth
        // argument, a negative value unlike the callbacks in the sibling files. The first scale
        // passes 0.8000488 on both axes over 0.192, and the one at 0.88s passes 1 and 1 over
        // 0.032. The two moves on 14 share their first five arguments and differ only in the last
        // (0x4, then 0x2). The main group ends only after its longest branch, so fade and return
        // wait for it.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(createColorAnimation(14, 1.25f, 0.75f, 0.0f, 28))
                .push(createHitRecoilAnimation((short) 1474, 1, 14, 0, 0.25f * 3.75f, user))
                .push(createDelayedCallback(1, 0, 0x0, -0x7d0, 0, 320))
                .push(createHitRecoilAnimation((short) 1475, 1, 16, 1000, 0.25f * 3.75f, user))
                .push(createHitRecoilAnimation((short) 1475, 2, 16, 7000 / 6f, 0.25f * 3.75f, user))
                .push(createHitRecoilAnimation((short) 1475, 1, 16, 8000 / 6f, 0.25f * 3.75f, user))
                .push(createHitRecoilAnimation((short) 1475, 2, 16, 1500, 0.25f * 3.75f, user))
                .push(createMoveAnimation(14, 2, 0.032f, 0.016f, 0, 0.19995117f, 0x4))
                .push(createScaleAnimation(14, 1, 0.016f, 0.192f, 0.8000488f, 0.8000488f, 0x1))
                .beginSequence()
                    .pushPause(0.88f)
                    .beginParallel()
                        .push(createScaleAnimation(14, 1, 0.016f, 0.032f, 1, 1, 0x1))
                        .push(createMoveAnimation(14, 2, 0.032f, 0.016f, 0, 0.19995117f, 0x2))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.96f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.4f))
                        .push(playAutoEffect(0xe7))
                        .push(buildEffectTimeline(0xe7, 0, 11, 8, 0.5f, 1f))
                        .push(buildEffectTimeline(0xe7, 1, 11, 8, 0.5f, 1f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.16f)
                    .beginParallel()
                        .push(createMoveAnimation(16, 3, 0.032f, 0.016f, 1.0f, 0.0f, 0x3))
                    .end()
                .end()
            .end()

            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()

            .beginParallel()
            .end();

        // The timeline is started on the tween manager before it is handed to battleScene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
