/*
 * Plays a layered hit animation for one party member as a tween-engine sequence. It has a slide-in
 * step, then a long parallel step holding the recoil calls and effect 0x1c2 with its layers, then
 * a fade-out padded to a minimum length. self() builds the chain, starts it on the tween manager
 * and hands it to the battle scene before deferring to the parent's self().
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class CriticalHitShake extends BattleAnimation {
    public CriticalHitShake(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Inside the second step, effect layer 0x02 and the scale with the same arguments are
        // pushed three times. The first copy is pushed directly, and the others sit in nested
        // sequences after pushPause(0.24f) and pushPause(0.48f), so the three copies start at 0,
        // 0.24 and 0.48 into the step. In the fourth step pushPause(0.6f) sits beside the
        // fade-out, so that step lasts at least 0.6 even if the fade ends sooner.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0x00, 0.6f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 0x5c6, 0, 0x0e, 0, 0.859375f, user))
                    .push(createHitRecoilAnimation((short) 0x5c6, 0, 0x0e, 333.33334f, 0.859375f, user))
                    .push(createHitRecoilAnimation((short) 0x58c, 1, 0x10, 166.66667f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 0x58c, 2, 0x10, 416.66666f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 0x58c, 1, 0x10, 666.6667f, 0.9375f, user))
                    .push(createScaleAnimation(0x0e, 0x02, 0.016f, 0.064f, 0.30004883f, -0.30004883f, 0x03))
                    .push(playAutoEffect(0x1c2))
                    .push(createAlphaAnimation(0x10, 1))
                    .push(buildEffectTimeline(0x1c2, 0x01, 0x09, 0x08, 0.4f, 1))
                    .push(buildEffectTimeline(0x1c2, 0x02, 0x0b, 0x08, 0.4f, 1))
                    .push(createScaleAnimation(0x10, 0x02, 0.016f, 0.048f, -0.19995117f, 0.19995117f, 1))
                    .beginSequence()
                        .pushPause(0.24f)
                        .beginParallel()
                            //Consecutives
                            .push(buildEffectTimeline(0x1c2, 0x02, 0x0b, 0x08, 0.4f, 1))
                            .push(createScaleAnimation(0x10, 0x02, 0.016f, 0.048f, -0.19995117f, 0.19995117f, 1))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.48f)
                        .beginParallel()
                            .push(buildEffectTimeline(0x1c2, 0x02, 0x0b, 0x08, 0.4f, 1))
                            .push(createScaleAnimation(0x10, 0x02, 0.016f, 0.048f, -0.19995117f, 0.19995117f, 1))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(0x10, 0))
                    .pushPause(0.6f)
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
