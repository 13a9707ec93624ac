/*
 * Runs one long battle animation for the given party member as a single tween-engine timeline. A
 * 0.6 pause and a tweenMaterialsForType(4, 0, 0.75f, ...) block come first. One large parallel
 * block then fires effect 662, recoils, colour and scale tweens at once, and uses nested sequences
 * of a pause followed by a group to stagger more effect timelines, colour changes, a slide-in,
 * alpha, a recoil and a move. The closing block repeats the material and colour calls with third
 * and fourth arguments swapped, beside alpha 0 and the return.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class StaticScene extends BattleAnimation {

    public StaticScene(PartyPokemon user) {
        super(user);
    }

    /**
     * Every nested sequence starts when the large block starts, so each pushPause is an offset
     * from that moment, not from the previous sequence. The offsets are 0.04, 0.08, 0.12, 0.16,
     * 0.20 and 0.24, stepping by 0.04, then 0.54, 0.84 and 1.14, stepping by 0.30, then 1.24. The
     * large block ends only when its longest child ends, so the closing block waits at least for
     * the move begun at 1.24.
     */
    @Override
    public BattleAnimation self() {
        // The createColorAnimation calls with 0x7FFF come in pairs with the third and fourth
        // arguments swapped. The pair 0 to 0.5 at the block start is matched by 0.5 to 0 at offset
        // 0.2. The pair 0 to 0.5 at 0.84 is matched by 0.5 to 0 in the closing block.
        // tweenMaterialsForType 0 to 0.75 is matched the same way in the closing block. Editing
        // one side of a pair without its partner breaks that symmetry.
        mainTimeline = Timeline.createSequence()
                .beginParallel().pushPause(0.6f).end()
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0, 0.75f, 0.05f, 0))
                .end()
                .beginParallel()
                    .push(createColorAnimation(14, 0.75f, 0, 0.5f, 0x7FFF))
                    .push(createScaleAnimation(14, 2, 0, 0.032f, 0.100097656f, -0.100097656f, 6))
                    .push(playAutoEffect(662))
                    .push(buildEffectTimeline(662, 0, 9, 11, 0.5f, 1f))
                    .push(createHitRecoilAnimation((short) 1450, 1, 14, 0,    180f / 256f, user))
                    .push(createDelayedCallback(1, 1, 127, 0, 640, 320))
                    .push(createHitRecoilAnimation((short) 1376, 1, 14, 1000, 0,        user))
                    .beginSequence()
                        .pushPause(0.04f)
                        .beginParallel()
                            .push(buildEffectTimeline(662, 0, 9, 11, 0.5f, 1f))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.08f)
                        .beginParallel()
                            .push(buildEffectTimeline(662, 0, 9, 11, 0.5f, 1f))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.12f)
                        .beginParallel()
                            .push(buildEffectTimeline(662, 0, 9, 11, 0.5f, 1f))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.16f)
                        .beginParallel()
                            .push(buildEffectTimeline(662, 0, 9, 11, 0.5f, 1f))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.2f)
                        .beginParallel()
                            .push(createColorAnimation(14, 0.75f, 0.5f, 0f, 0x7FFF))
                            .push(buildEffectTimeline(662, 0, 9, 11, 0.5f, 1f))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.24f)
                        .beginParallel()
                            .push(buildEffectTimeline(662, 0, 9, 11, 0.5f, 1f))
                            .push(createSlideInAnimation(1, 0.25f))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.54f)
                        .beginParallel()
                            .push(createAlphaAnimation(16, 1))
                            .push(buildEffectTimeline(662, 0, 11, 8, 0.5f, 1f))
                            .push(createHitRecoilAnimation((short) 1865, 2, 16, 0, 254f / 256f, user))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.84f)
                        .beginParallel()
                            .push(buildEffectTimeline(662, 0, 11, 8, 0.5f, 1f))
                            .push(createColorAnimation(16, 0.75f, 0, 0.5f, 0x7FFF))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(1.14f)
                        .beginParallel()
                            .push(buildEffectTimeline(662, 0, 11, 8, 0.5f, 1f))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(1.24f)
                        .beginParallel()
                            .push(createMoveAnimation(16, 2, 0, 0.032f, 0.30004883f, 0, 3))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createColorAnimation(16, 0.75f, 0.5f, 0, 0x7FFF))
                    .push(createAlphaAnimation(16, 0))
                    .push(createReturnAnimation(0.4f))
                    .push(tweenMaterialsForType(4, 0.75f, 0, 0.05f, 0))
                .end()
                .beginParallel().end();

        // The timeline is started before battleScene gets it, and no push may follow the start.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
