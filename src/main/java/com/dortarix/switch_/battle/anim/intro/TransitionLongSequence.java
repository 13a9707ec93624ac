/*
 * Builds and starts a tween timeline whose long opening stage brings in slide-in 0 and alpha 14
 * with effect 517. It then launches four delayed branches that bring in slide-in 1, replay effect
 * 517 index 3, and finally switch the background, the camera and flags 0 to 2 for a last burst on
 * 16. A closing stage puts the flags back, fades everything and returns.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TransitionLongSequence extends BattleAnimation {

    public TransitionLongSequence(PartyPokemon user) {
        super(user);
    }

    /**
     * The three recoils with id 1885 at 2.6 s step their fourth argument by about 166.67 (0,
     * 166.67, 333.33), while the fifth drops from 0.9921875 to 0.390625 to 0.15625.
     */
    @Override
    public BattleAnimation self() {
        // All four nested sequences start with the opening stage, so their groups begin 1.4, 1.8,
        // 2.2 and 2.6 s in, 0.4 s apart, and the stage cannot end before the 2.6 s branch does.
        // Effect 517 index 3 runs at 1.4 s and again at 2.2 s with 0.25 in place of the usual 0.5.
        // At 2.6 s flag 2 turns true and flags 0 and 1 turn false. The closing stage reverses
        // exactly these three and lowers materials from 0.8125 to 0.0 to match the opening rise.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(tweenMaterialsForType(2, 0.0f, 0.8125f, 0.05f, 0))
                .push(playAutoEffect(517))
                .push(buildEffectTimeline(517, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(517, 1, 9, 8, 0.5f, 1.0f))
                .push(createHitRecoilAnimation((short) 1522, 1, 14, 166.66667f, 0.9921875f, user))
                .beginSequence()
                    .pushPause(1.4f)
                    .beginParallel()
                        .push(buildEffectTimeline(517, 3, 9, 8, 0.25f, 1.0f))
                        .push(createHitRecoilAnimation((short) 1427, 1, 14, 0.0f, 0.78125f, user))
                        .push(createHitRecoilAnimation((short) 1458, 2, 14, 0.0f, 0.78125f, user))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.8f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.8f))
                        .push(buildEffectTimeline(517, 4, 0, 0, 0.0f, 1.0f))
                        .push(createHitRecoilAnimation((short) 1427, 1, 16, 0.0f, 0.78125f, user))
                        .push(createHitRecoilAnimation((short) 1458, 2, 16, 0.0f, 0.78125f, user))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(2.2f)
                    .beginParallel()
                        .push(buildEffectTimeline(517, 3, 11, 8, 0.25f, 1.0f))
                        .push(createHitRecoilAnimation((short) 1427, 1, 16, 0.0f, 0.78125f, user))
                        .push(createHitRecoilAnimation((short) 1458, 2, 14, 0.0f, 0.78125f, user))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(2.6f)
                    .beginParallel()
                        .push(createBackgroundTween(20))
                        .push(createCameraTween(2, 0, 8, 0.016f))
                        .push(createSetFlagTween(2, true))
                        .push(createSetFlagTween(1, false))
                        .push(createSetFlagTween(0, false))
                        .push(createHitRecoilAnimation((short) 1849, 1, 16, 0.0f, 0.78125f, user))
                        .push(createHitRecoilAnimation((short) 1885, 2, 16, 0.0f, 0.9921875f, user))
                        .push(createHitRecoilAnimation((short) 1885, 2, 16, 166.66667f, 0.390625f, user))
                        .push(createHitRecoilAnimation((short) 1885, 2, 16, 333.33334f, 0.15625f, user))
                        .push(buildEffectTimeline(517, 2, 11, 8, 0.5f, 1.0f))
                        .push(createAlphaAnimation(16, 1))
                        .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.39990234f, 0.0f, 6))
                    .end()
                .end()
            .end()

            .beginParallel()
                .push(tweenMaterialsForType(2, 0.8125f, 0.0f, 0.05f, 0))
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(2, false))
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
            .end()

            // GROUP: empty
            .beginParallel()
            .end();

        // The chain must be complete before starting, because the tween library locks a timeline
        // when it starts; a second self() call builds and starts another.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
