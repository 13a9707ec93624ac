/*
 * Builds, starts and hands to the battle scene a tween timeline for the given PartyPokemon. A lone
 * 0.6 pause comes first. The second block starts one recoil at once, then after 0.6 a slide-in
 * with three recoils and four effect calls, and after 0.66 the alpha, scale and move tweens. A
 * final block returns and fades alpha.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShrinkSpinIntro extends BattleAnimation {
    public ShrinkSpinIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The two pauses in the second block both count from the start of that block, not from
        // each other, so the alpha group begins 0.06 after the slide-in group (0.66 minus 0.6).
        // The block, and so the return step, waits for whichever group ends last.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1437, 1, 14, 0f, 0.9375f, user))
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.4f))
                        .push(createHitRecoilAnimation((short) 1421, 1, 16, 0f, 0.9375f, user))
                        .push(createHitRecoilAnimation((short) 1424, 1, 16, 250f, 0.859375f, user))
                        .push(createHitRecoilAnimation((short) 1475, 2, 16, 250f, 0.9375f, user))
                        .push(playAutoEffect(229))
                        .push(buildEffectTimeline(229, 0, 11, 8, 0.5f, 1f))
                        .push(buildEffectTimeline(229, 1, 11, 8, 0.5f, 1f))
                        .push(buildEffectTimeline(229, 2, 11, 8, 0.5f, 1f))
                        .push(buildEffectTimeline(229, 3, 11, 8, 0.5f, 1f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.66f)
                    .beginParallel()
                        .push(createAlphaAnimation(16, 1))
                        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                        .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, 0f, 6))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
                .end()
        ;

        // Start on the tween manager and hand the timeline to the battle scene
        mainTimeline.start(getTweenManager());
        // Runs after start, so the scene receives a timeline already registered with the tween
        // manager.
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
