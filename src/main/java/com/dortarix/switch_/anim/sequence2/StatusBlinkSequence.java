/*
 * Plays a staged animation for one party member. A recoil and slide-in come first, then a long
 * parallel step in which effect 0x29e and its layers, a fade-in, a move, scales and two more
 * recoils start at staggered times, then a fade-out and return. self() starts the tween-engine
 * sequence on the tween manager and passes it to the battle scene before returning the parent's
 * self().
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class StatusBlinkSequence extends BattleAnimation {
    public StatusBlinkSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In the second step the branches start 0.2 apart: layer 0x00 and the first scale at 0,
        // layers 0x03 and 0x01 at 0.2, three layer 0x02 timelines with the same arguments at 0.4,
        // and the fade-in, move and a scale with arguments 1.1999512f at 0.6. At 0.8 come two
        // recoils and a final scale whose arguments are 1. The step ends only once the slowest of
        // these has finished.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 0x5cf, 1, 0x0e, 333.33334f, 0.625f, user))
                    .push(createSlideInAnimation(0x00, 0.4f))
                .end()
                .beginParallel()
                    .push(createScaleAnimation(0x0e, 0x01, 0, 0.32f, 0.100097656f, 0.100097656f, 0))
                    .push(playAutoEffect(0x29e))
                    .push(buildEffectTimeline(0x29e, 0x00, 0x09, 0x08, 0.3499756f, 1))
                    .beginSequence()
                        .pushPause(0.2f)
                        .beginParallel()
                            .push(buildEffectTimeline(0x29e, 0x03, 0x09, 0x08, 0.25f, 1))
                            .push(buildEffectTimeline(0x29e, 0x01, 0x09, 0x08, 0.5f, 1))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.4f)
                        .beginParallel()
                            .push(buildEffectTimeline(0x29e, 0x02, 0x09, 0x08, 0.5f, 1))
                            .push(buildEffectTimeline(0x29e, 0x02, 0x09, 0x08, 0.5f, 1))
                            .push(buildEffectTimeline(0x29e, 0x02, 0x09, 0x08, 0.5f, 1))
                        .end()
                    .end()

                    .beginSequence()
                        .pushPause(0.6f)
                        .beginParallel()
                            .push(createAlphaAnimation(0x10, 1))
                            .push(createMoveAnimation(0x0e, 0x02, 0, 0.032f, 0.100097656f, 0, 0x10))
                            .push(createScaleAnimation(0x0e, 0x01, 0, 0.128f, 1.1999512f, 1.1999512f, 1))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.8f)
                        .beginParallel()
                            .push(createHitRecoilAnimation((short) 0x5fc, 1, 0x0e, 0, 0.9921875f, user))
                            .push(createHitRecoilAnimation((short) 0x5a9, 2, 0x0e, 83.333336f, 0.9921875f, user))
                            .push(createScaleAnimation(0x0e, 0x01, 0, 0.032f, 1, 1, 0))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(0x10, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
