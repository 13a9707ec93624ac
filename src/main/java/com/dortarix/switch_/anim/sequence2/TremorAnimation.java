/*
 * Plays a two-group tween sequence for the user. The first group slides in on side 0 over 0.6,
 * shows target 14, plays a 1667 recoil, and fires effect 0x18c on layers 2, 0, 4, 3, 1 and 4
 * again. It also raises type-4 materials from 0 to 0.375 and, after 1.6s, lowers them back. The
 * second group waits 0.6s and sets alpha 0 on 14.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TremorAnimation extends BattleAnimation {

    public TremorAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The recoil value is 0.015625 × 57.5 = 0.8984375. Every effect call passes 0 as its third
        // argument and 0.4f as its fifth. The rise steps at 0.025 and the fall at 0.05, both with
        // 0x599F, so the fall is shorter. Its 1.6s pause still sets a lower bound on the first
        // group's length.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(0, 0.6f))
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 1667, 1, 14, 0, 0.015625f * 57.5f, user))
                .push(playAutoEffect(0x18c))
                .push(buildEffectTimeline(0x18c, 2, 0, 8, 0.4f, 1f))
                .push(buildEffectTimeline(0x18c, 0, 0, 8, 0.4f, 1f))
                .push(buildEffectTimeline(0x18c, 4, 0, 8, 0.4f, 1f))
                .push(buildEffectTimeline(0x18c, 3, 0, 8, 0.4f, 1f))
                .push(buildEffectTimeline(0x18c, 1, 0, 8, 0.4f, 1f))
                .push(buildEffectTimeline(0x18c, 4, 0, 8, 0.4f, 1f))
                .push(tweenMaterialsForType(4, 0.0f, 0.375f, 0.025f, 0x599F))
                .beginSequence()
                    .pushPause(1.6f)
                    .beginParallel()
                        .push(tweenMaterialsForType(4, 0.375f, 0.0f, 0.05f, 0x599F))
                    .end()
                .end()
            .end()

            .beginParallel()
                .pushPause(0.6f)
                .push(createAlphaAnimation(14, 0))
            .end()
            .beginParallel()
            .end();

        // The timeline is started before battleScene receives it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
