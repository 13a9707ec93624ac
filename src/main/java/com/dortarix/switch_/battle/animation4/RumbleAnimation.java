/*
 * Offers two entry points, chain() and self(), that each build a different tween-engine timeline
 * into the shared mainTimeline field. Each starts its timeline on the tween manager and passes it
 * to the battle scene. It then returns the superclass's method of the same name, so the last call
 * decides which timeline mainTimeline holds. The self() version is the longer one. It sets and
 * clears flags, works with two targets (14 and 16 as first arguments to the alpha calls) and
 * restores each of them in later steps.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class RumbleAnimation extends BattleAnimation {
    public RumbleAnimation(PartyPokemon creator) {
        super(creator);
    }

    /**
     * Plays a short three-step version plus an empty step. It has no nested sequences, so each
     * step's members begin together once the previous step's longest member has ended.
     */
    @Override
    public BattleAnimation chain() {
        // createAlphaAnimation(14, 1) in the first step is paired with createAlphaAnimation(14, 0)
        // in the last step. That last step also runs the return animation, after all four effect
        // indices have finished.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x05F2, 1, 14, 166.66667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x0767, 2, 14, 333.33334f, 0.9921875f, user))
                .push(playAutoEffect(0x2D0))
                .push(buildEffectTimeline(0x2D0, 0, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x2D0, 1, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x2D0, 2, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x2D0, 3, 9, 8, 0.5f, 1f))
                .push(createScaleAnimation(16, 2, 0f, 0.032f, 0.100097656f, -0.100097656f, 1))
                .end()
                .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.chain();
    }

    /**
     * Plays the full version in five steps plus an empty one. Two nested sequences inside the
     * second step provide its delayed parts.
     */
    @Override
    public BattleAnimation self() {
        // Inside step two, the sequence delayed 1.2 slides in, raises alpha for 16 and clears flag
        // 1. The sequence delayed 1.6 adds hits, camera, scale and more effects. It also includes
        // tweenMaterialsForType(3, 1f, 0f), which step three reverses to 0f,1f. Flags 0 and 1 are
        // set false in step two and true again in step four, and flag 2 is set true in step one.
        // Step five drops alpha for both 16 and 14, since each was raised earlier (14 in step one,
        // 16 at 1.2). It also runs the return animation.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createBackgroundTween(20))
                .push(createSetFlagTween(2, true))
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(tweenMaterialsForType(4, 0f, 1f, 0.075f, 0))
                .end()
                .beginParallel()
                .push(createSetFlagTween(0, false))
                .push(playAutoEffect(0x02D1))
                .push(playAutoEffect(0x02D2))
                .push(playAutoEffect(0x02D3))
                .push(buildEffectTimeline(0x02D2, 1, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x02D3, 1, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x02D1, 3, 9, 8, 0.5f, 1f))
                .push(createHitRecoilAnimation((short) 0x05F2, 0, 14, 250.0f, 0.546875f, user))
                .push(createHitRecoilAnimation((short) 0x05D0, 1, 14, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x06AB, 2, 14, 1166.6666f, 0.546875f, user))
                .push(createDelayedCallback(2, 0, 0, 1000, 1120.0f, 480.0f))
                .push(createHitRecoilAnimation((short) 0x0560, 2, 14, 1666.6666f, 0f, user))
                .beginSequence()
                .pushPause(1.2f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createAlphaAnimation(16, 1))
                .push(buildEffectTimeline(0x02D1, 0, 9, 11, 0.5f, 1f))
                .push(buildEffectTimeline(0x02D2, 2, 9, 11, 0.5f, 1f))
                .push(buildEffectTimeline(0x02D3, 2, 9, 11, 0.5f, 1f))
                .push(createSetFlagTween(1, false))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.6f)
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x05F1, 1, 16, 166.66667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x05F1, 1, 16, 500.0f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 0x05F1, 1, 16, 1000f, 0.4296875f, user))
                .push(createHitRecoilAnimation((short) 0x0774, 2, 16, 166.66667f, 0.390625f, user))
                .push(createHitRecoilAnimation((short) 0x06D4, 3, 16, 0f, 0.390625f, user))
                .push(createDelayedCallback(3, 0, 0, 5000, 0.0f, 1600.0f))
                .push(createDelayedCallback(3, 1, 50, 0, 1120.0f, 320.0f))
                .push(createHitRecoilAnimation((short) 0x0560, 3, 16, 1666.6666f, 0f, user))
                .push(tweenMaterialsForType(3, 1f, 0f, 0.075f, 0))
                .push(createCameraTween(2, 0, 8, 0.032f))
                .push(createScaleAnimation(16, 3, 0.0f, 0.032f, 0.30004883f, -0.30004883f, 3))
                .push(buildEffectTimeline(0x02D1, 1, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x02D2, 0, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x02D1, 2, 11, 8, 0.5f, 1f))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(3, 0f, 1f, 0.075f, 0))
                .end()
                .beginParallel()
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(1, true))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(2, 1f, 0f, 0.075f, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
