/*
 * Builds and starts a tween sequence for the user's battle animation in three phases. The first
 * phase runs the slide-in, five recoil calls, a delayed callback, alpha 1 and two tracks of effect
 * 432 at once. The second phase sets alpha back to 0 while returning, and an empty third phase
 * closes the sequence.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation that plays one fixed tween timeline.
 */
public class BounceDrop extends BattleAnimation {
    public BounceDrop(PartyPokemon user) { super(user); }

    @Override
    public BattleAnimation self() {
        // Phases of the outer sequence run one after another, and each parallel phase lasts as
        // long as its longest child, so the return waits for every first-phase track. The 0x560
        // call's fourth argument is 1000 × 1.33333337 ≈ 1333.3, against 0 for the 0x5C8 call.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x00, 0.4f))
                .push(createHitRecoilAnimation((short) 0x5C8, 1, 14, 0f, 0.703125f, user))
                .push(createHitRecoilAnimation((short) 0x560, 1, 14, 1000f * 1.33333337f, 0f, user))
                .push(createDelayedCallback(1, 1, 120, 0, 640f, 640f))
                .push(createHitRecoilAnimation((short) 0x610, 2, 14, 1250f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x610, 2, 14, 1583.3334f, 0.9375f, user))
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(432))
                .push(buildEffectTimeline(432, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(432, 1, 9, 8, 0.5f, 1.0f))
            .end()
            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        // Starting registers the timeline with the tween manager before the scene receives it, so
        // the scene gets a timeline the manager is already advancing.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
