/*
 * Plays a sequence that first slides in. Its second phase runs a recoil, a color tween from 0 to
 * 0.75 and a second slide-in together, and 0.4 into that phase it starts effect 665, another
 * recoil, alpha 1 and a scale. The last phase reverses the color from 0.75 to 0 while fading alpha
 * and returning.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation that plays one fixed tween timeline.
 */
public class PulseGlow extends BattleAnimation {
    public PulseGlow(PartyPokemon user) { super(user); }

    @Override
    public BattleAnimation self() {
        // The nested sequence's 0.4 pause counts from the start of the second phase, not of the
        // whole timeline, so its group begins 0.4 after the first slide-in phase ends. The two
        // color calls differ in their second argument: 0.25 on the way in and 0.75 on the way out.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x00, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x587, 1, 14, 0f, 0.9921875f, user))
                .push(createColorAnimation(14, 0.25f, 0f, 0.75f, 0x7FFF))
                .push(createSlideInAnimation(0x01, 0.4f))
            .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                    .push(playAutoEffect(665))
                    .push(buildEffectTimeline(665, 0, 11, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(665, 1, 11, 8, 0.5f, 1.0f))
                    .push(createHitRecoilAnimation((short) 0x58C, 2, 16, 0f, 0.9921875f, user))
                    .push(createAlphaAnimation(16, 1))
                    .push(createScaleAnimation(16, 2, 0f, 0.096f, -0.30004883f, 0.30004883f, 1))
                .end()
            .end()
            .end()
            .beginParallel()
                .push(createColorAnimation(14, 0.75f, 0.75f, 0f, 0x7FFF))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        // The timeline is started on the tween manager first, then installed on the scene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
