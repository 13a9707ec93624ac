/*
 * Builds and starts a four-step timeline for the user that nests material tweens like brackets.
 * tweenMaterialsForType(2, ...) goes from 0 to 1 first, and 3 goes from 1 to 0 in the main step.
 * Then 3 goes back to 1, and finally 2 goes back to 0. The main step also sets flags, tweens the
 * background and camera, and plays 0x16e with recoil, alpha, colour and move calls.
 */
package com.dortarix.switch_.animation.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ShrinkAnim extends BattleAnimation {

    public ShrinkAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Flags set in step two (2 true, 0 and 1 false) are set the other way in step four, which
        // also sets alpha 16 to 0. The pushPause(0.6f) inside that parallel group makes the group
        // last at least 0.6 even if every other child is shorter. Step three reverses the colour
        // tween with 0.0 and 0.8125 swapped. Edit both sides of each such pair together.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.6f))
                .push(tweenMaterialsForType(2, 0.0f, 1.0f, 0.025f, 0))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(3, 1.0f, 0.0f, 0.025f, 0))
                .push(createHitRecoilAnimation((short) 0x592, 1, 14, 333.33334f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x58c, 1, 14, 833.3333f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x58c, 1, 14, 916.6667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x58c, 1, 14, 1000.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x58c, 1, 14, 1083.3334f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x5d9, 2, 16, 0.0f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 0x560, 2, 16, 1833.3334f, 0.0f, user))
                .push(createDelayedCallback(2, 1, 120, 0, 1120.0f, 640.0f))
                .push(createDelayedCallback(2, 0, -1000, 2000, 0.0f, 1600.0f))
                .push(createBackgroundTween(0x15))
                .push(createCameraTween(1, -1200, 0, 1.92f))
                .push(createSetFlagTween(2, true))
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
                .push(playAutoEffect(0x16e))
                .push(buildEffectTimeline(0x16e, 0, 9, 8, 0.4f, 1.0f))
                .push(buildEffectTimeline(0x16e, 1, 9, 8, 0.4f, 1.0f))
                .push(buildEffectTimeline(0x16e, 2, 9, 8, 0.4f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createColorAnimation(16, 0.25f, 0.0f, 0.8125f, 0x1f))
                .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.5f, 0.0f, 10))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(3, 0.0f, 1.0f, 0.025f, 0))
                .push(createColorAnimation(16, 0.25f, 0.8125f, 0.0f, 0x1f))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(2, 1.0f, 0.0f, 0.025f, 0))
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(2, false))
                .push(createAlphaAnimation(16, 0))
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
