/*
 * Plays a tinted effect animation for one party member as a tween-engine sequence that alternates
 * 0.6 pause steps with action steps. The first action step starts effect 0x1ad with layers 0x00 to
 * 0x02, a scale, a recoil, a callback and six color tweens. The second starts layer 0x03 with a
 * fade-in, scale and recoil, and a last step fades out. self() starts the sequence on the tween
 * manager and registers it with the battle scene.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SwayRotateSequence extends BattleAnimation {
    public SwayRotateSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The six color tweens run in pairs that share a last argument: 31, 31744 and 1023. Each
        // pair rises from 0 to 0.5 and then falls back, with start times 0, 0.12, 0.24, 0.36, 0.48
        // and 0.6, so each pair's fall begins 0.12 after its rise. The final step pairs the
        // fade-out with pushPause(0.6f), giving it a minimum length of 0.6.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .pushPause(0.6f)
                .end()
                .beginParallel()
                    .push(createScaleAnimation(0x0e, 0x02, 0.016f, 0.096f, 0.30004883f, -0.30004883f, 0x03))
                    .push(playAutoEffect(0x1ad))

                    .push(buildEffectTimeline(0x1ad, 0x00, 0x09, 0x08, 0.4f, 1))
                    .push(buildEffectTimeline(0x1ad, 0x01, 0x09, 0x08, 0.4f, 1))
                    .push(buildEffectTimeline(0x1ad, 0x02, 0x09, 0x08, 0.4f, 1))

                    .push(createHitRecoilAnimation((short) 0x584, 1, 0xe, 0, 0.9921875f, user))
                    .push(createDelayedCallback(0x01, 0x01, 0x7f, 0, 640, 480))
                    .push(createColorAnimation(0xe, 0.75f, 0, 0.5f, 31))
                    .beginSequence()
                        .pushPause(0.12f)
                        .beginParallel()
                            .push(createColorAnimation(0xe, 0.75f, 0.5f, 0, 31))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.24f)
                        .beginParallel()
                            .push(createColorAnimation(0xe, 0.75f, 0, 0.5f, 31744))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.36f)
                        .beginParallel()
                            .push(createColorAnimation(0xe, 0.75f, 0.5f, 0, 31744))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.48f)
                        .beginParallel()
                            .push(createColorAnimation(0xe, 0.75f, 0, 0.5f, 1023))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.6f)
                        .beginParallel()
                            .push(createColorAnimation(0xe, 0.75f, 0.5f, 0, 1023))
                        .end()
                    .end()
                .end()

                .beginParallel()
                    .pushPause(0.6f)
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(0x10, 1))
                    .push(buildEffectTimeline(0x1ad, 0x03, 0x0b, 0x08, 0.4f, 1))
                    .push(createScaleAnimation(0x10, 0x02, 0.016f, 0.048f, 0.30004883f, -0.30004883f, 1))

                    .push(createHitRecoilAnimation((short) 0x58c, 2, 0x10, 0, 0.8984375f, user))
                .end()

                .beginParallel()
                    .pushPause(0.6f)
                    .push(createAlphaAnimation(0x10, 0))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
