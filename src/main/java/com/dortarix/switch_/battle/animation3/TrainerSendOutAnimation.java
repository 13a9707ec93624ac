/*
 * Builds and starts the timeline for effect 292 as one large parallel block whose nested sequences
 * stagger its groups by pause. The groups bring in background, material, flag and camera steps,
 * then hit-recoil, callback, alpha, move and colour steps. The last group restores the flags and
 * alphas and runs the return. The running timeline is stored on the scene before the superclass
 * hook is returned.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TrainerSendOutAnimation extends BattleAnimation {

    public TrainerSendOutAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * The nested groups open 0.48, 1.08, 1.68, 2.28 and 2.6 s after the block starts. The 0.48
     * group sets flags 0 and 1 false and flag 2 true. The 2.6 group reverses all three, so it must
     * keep the largest pause, or both settings would land in the same moment. The 1.68 colour
     * step, 0.6 s after the 1.08 one, swaps its third and fourth arguments. The camera time is
     * 2.24 (112*0.02), and the material rates are 0.05 (3/60) and 0.025 (3/120). The callback
     * products are 640, 960 and 320.
     */
    @Override
    public BattleAnimation self() {
        // Parallel blocks run one after another; nested sequences start after their pause
        mainTimeline =
        Timeline.createSequence()
        .beginParallel()
        .push(createBackgroundTween(16))
        .push(tweenMaterialsForType(2, 0, 1, 3f/60, 0))
        .push(createSlideInAnimation(0, 0.4f))
        .beginSequence()
        .pushPause(0.48f)
        .beginParallel()
        .push(tweenMaterialsForType(3, 1, 0, 3f/60, 0))
        .push(createSetFlagTween(0, false))
        .push(createSetFlagTween(1, false))
        .push(createSetFlagTween(2, true))
        .push(createCameraTween(4, 0, 20, 112f*0.02f))
        .push(createHitRecoilAnimation((short)1407, 1, 14, 0f, 0.859375f, user))
        .push(createHitRecoilAnimation((short)1376, 1, 14, 500.0f, 0f, user))
        .push(createDelayedCallback(1, 0, -1000, 1500, 0f, 40f*16f))
        .push(createDelayedCallback(1, 1, 80, 0, 0f, 40f*16f))
        .push(createHitRecoilAnimation((short)1497, 0, 14, 0f, 0.625f, user))
        .push(createAlphaAnimation(14, 1))
        .push(playAutoEffect(292))
        .push(buildEffectTimeline(292, 1, 9, 8, 0.5f, 1f))
        .push(buildEffectTimeline(292, 0, 11, 8, 0f, 1f))
        .push(buildEffectTimeline(292, 2, 11, 8, 0.125f, 1f))
        .end()
        .end()
        .beginSequence()
        .pushPause(1.08f)
        .beginParallel()
        .push(createAlphaAnimation(16, 1))
        .push(createSlideInAnimation(1, 0.4f))
        .push(createHitRecoilAnimation((short)1407, 2, 16, 0f, 0.78125f, user))
        .push(createHitRecoilAnimation((short)1376, 2, 16, 1333.3334f, 0f, user))
        .push(createHitRecoilAnimation((short)1475, 0, 16, 0f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short)1376, 0, 16, 1333.3334f, 0f, user))
        .push(createDelayedCallback(2, 1, 120, 0, 60f*16f, 20f*16f))
        .push(createDelayedCallback(0, 1, 125, 0, 60f*16f, 20f*16f))
        .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.5f, 0f, 6))
        .push(createColorAnimation(16, 0.5f, 0, 0.75f, 0x7FFF))
        .end()
        .end()
        .beginSequence()
        .pushPause(1.68f)
        .beginParallel()
        .push(createColorAnimation(16, 0.5f, 0.75f, 0, 0x7FFF))
        .end()
        .end()
        .beginSequence()
        .pushPause(2.28f)
        .beginParallel()
        .push(tweenMaterialsForType(3, 0, 1, 3f/60, 0))
        .end()
        .end()
        .beginSequence()
        .pushPause(2.6f)
        .beginParallel()
        .push(tweenMaterialsForType(2, 1, 0, 3f/120, 0))
        .push(createSetFlagTween(0, true))
        .push(createSetFlagTween(1, true))
        .push(createSetFlagTween(2, false))
        .push(createAlphaAnimation(16, 0))
        .push(createAlphaAnimation(14, 0))
        .push(createReturnAnimation(0.4f))
        .end()
        .end()
        .end()
        .beginParallel()
        .end();

        // Starting here lets the manager advance the timeline before the scene receives it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
