/*
 * Builds and starts one tween-engine timeline that plays a battle animation for the given party
 * member. self() assembles a sequence of parallel blocks. It opens with a 0.6 pause and then three
 * near-identical bursts of recoil, delayed-callback, effect-607 and scale tweens. A
 * move-and-recoil block and a second 0.6 pause follow, then a block holding
 * createAlphaAnimation(16, 1), then a closing block holding createAlphaAnimation(16, 0).
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ReturnScene extends BattleAnimation {

    public ReturnScene(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each beginParallel block runs its children together, and the outer sequence moves on
        // only when the longest child ends. The three bursts differ only in that the first also
        // pushes playAutoEffect(607): the effect is triggered once while its effect timelines
        // repeat three times. An empty beginParallel().end() holds no children and adds no time.
        // In the last block the 0.6 pause runs beside the alpha tween, so that block lasts at
        // least 0.6.
        mainTimeline = Timeline.createSequence()
                .beginParallel().pushPause(0.6f).end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1416, 1, 14, 0,         240f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1376, 1, 14, 666.6667f, 0,           user))
                    .push(createDelayedCallback(1, 1, 120, 0, 160, 480))
                    .push(playAutoEffect(607))
                    .push(buildEffectTimeline(607, 3, 9, 8, 0.4f, 0.75f))
                    .push(buildEffectTimeline(607, 4, 9, 8, 0.4f, 0.75f))
                    .push(createScaleAnimation(14, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                .end()
                .beginParallel().end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1416, 1, 14, 0,         240f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1376, 1, 14, 666.6667f, 0,           user))
                    .push(createDelayedCallback(1, 1, 120, 0, 160, 480))
                    .push(buildEffectTimeline(607, 3, 9, 8, 0.4f, 0.75f))
                    .push(buildEffectTimeline(607, 4, 9, 8, 0.4f, 0.75f))
                    .push(createScaleAnimation(14, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                .end()
                .beginParallel().end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1416, 1, 14, 0,         240f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1376, 1, 14, 666.6667f, 0,           user))
                    .push(createDelayedCallback(1, 1, 120, 0, 160, 480))
                    .push(buildEffectTimeline(607, 3, 9, 8, 0.4f, 0.75f))
                    .push(buildEffectTimeline(607, 4, 9, 8, 0.4f, 0.75f))
                    .push(createScaleAnimation(14, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                .end()
                .beginParallel().end()
                .beginParallel()
                    .push(createMoveAnimation(14, 2, 0.032f, 0.032f, 1f, 0f, 1))
                    .push(createHitRecoilAnimation((short) 1437, 1, 14, 0,    240f / 256f, user))
                .end()
                .beginParallel().pushPause(0.6f).end()
                .beginParallel()
                    .push(createAlphaAnimation(16, 1))
                    .push(createMoveAnimation(16, 2, 0.016f, 0.016f, 0.5f, 0f, 4))
                    .push(buildEffectTimeline(607, 2, 11, 8, 0.4f, 0.5f))
                    .push(buildEffectTimeline(607, 1, 11, 8, 0.4f, 0.5f))
                    .push(buildEffectTimeline(607, 2, 11, 8, 0.4f, 0.5f))
                    .push(createHitRecoilAnimation((short) 1420, 1, 16, 0, 220f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1475, 2, 16, 0, 240f / 256f, user))
                .end()
                .beginParallel().end()
                .beginParallel()
                    .pushPause(0.6f)
                    .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel().end();

        // The tween engine refuses pushes once a timeline is started, so every block must already
        // be added above.
        mainTimeline.start(getTweenManager());
        // battleScene receives a timeline that is already running.
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
