/*
 * Plays a staged animation for one party member, built as a tween-engine sequence of parallel
 * steps. The first step starts a background tween, a recoil and the material tween for type 0x02.
 * The second sets flags 0 and 1 to false and flag 2 to true, then runs staggered branches. The
 * third sets those flags back, reverses the type 0x02 material tween, fades out and returns.
 * self() starts the sequence on the tween manager and registers it with the battle scene.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FaintDropSequence extends BattleAnimation {
    public FaintDropSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Branch start times in the second step come from their pauses: the fade-in at 0.12, the
        // slide-in with recoils, callbacks and effect 0xe0 at 0.52, the move at 0.8, and the type
        // 0x03 material tween at 1.96. The camera tween, whose last argument is 0.280f * 8 = 2.24,
        // starts at 0 with the other direct children. The step lasts as long as its longest
        // branch, so the restoring third step cannot start before the last of these ends.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createBackgroundTween(0x09))
                    .push(createHitRecoilAnimation((short) 0x7b8, 1, 0x0e, 0, 0.9921875f, user))
                    .push(tweenMaterialsForType(0x02, 0, 1, 0.025f, 0))
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(0x03, 1, 0, 0.025f, 0))
                    .push(createSlideInAnimation(0x00, 0.4f))
                    .push(createSetFlagTween(0, false))
                    .push(createSetFlagTween(1, false))
                    .push(createSetFlagTween(2, true))
                    .push(createCameraTween(0x04, -30, 0, 0.280f * 8))
                    .beginSequence()
                        .pushPause(0.12f)
                        .beginParallel()
                            .push(createAlphaAnimation(0x0e, 1))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.52f)
                        .beginParallel()
                            .push(createSlideInAnimation(0x01, 1.45f))
                            .push(createHitRecoilAnimation((short) 0x590, 1, 0x0e, 0, 0.9375f, user))
                            .push(createHitRecoilAnimation((short) 0x560, 1, 0x0e, 1666.6666f, 0, user))
                            .push(createHitRecoilAnimation((short) 0x7ab, 2, 0x0e, 0, 0.78125f, user))
                            .push(createHitRecoilAnimation((short) 0x58c, 2, 0x10, 833.3333f, 0.9921875f, user))
                            .push(createHitRecoilAnimation((short) 0x58c, 1, 0x10, 916.6667f, 0.9921875f, user))
                            .push(createHitRecoilAnimation((short) 0x58c, 2, 0x10, 1000, 0.9921875f, user))
                            .push(createHitRecoilAnimation((short) 0x58c, 1, 0x10, 1083.3334f, 0.9921875f, user))
                            .push(createDelayedCallback(0x01, 0x00, 0, 0x7d0, 0, 0x320))
                            .push(createDelayedCallback(0x01, 0x01, 0x78, 0, 1280, 0x140))
                            .push(createDelayedCallback(0x02, 0x01, 0x7d, 0, 0x3c0, 0x280))
                            .push(playAutoEffect(0xe0))
                            .push(buildEffectTimeline(0xe0, 0x00, 0x09, 0x0b, 0.5f, 1))
                            .push(buildEffectTimeline(0xe0, 0x01, 0x0b, 0x08, 0.5f, 1))
                            .push(buildEffectTimeline(0xe0, 0x02, 0x09, 0x08, 0.5f, 1))
                            .push(buildEffectTimeline(0xe0, 0x03, 0x09, 0x08, 0.5f, 1))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.8f)
                        .beginParallel()
                            .push(createMoveAnimation(0x10, 0x02, 0.032f, 0.016f, 0.30004883f, 0, 0x08))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(1.96f)
                        .beginParallel()
                            .push(tweenMaterialsForType(0x03, 0, 1, 0.05f, 0))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(0x02, 1, 0, 0.025f, 0))
                    .push(createSetFlagTween(0, true))
                    .push(createSetFlagTween(1, true))
                    .push(createSetFlagTween(2, false))
                    .push(createAlphaAnimation(0x0e, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();

        // The sequence is started before setActionTimeline is called, so the scene receives a
        // timeline that is already added to the manager returned by getTweenManager.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
