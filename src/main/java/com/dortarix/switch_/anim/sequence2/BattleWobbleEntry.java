/*
 * Runs one battle animation as a tween-engine timeline of five parallel groups in sequence. Group
 * one slides in and raises material type 2. Group two lowers material type 3, sets the background,
 * camera and flags, turns alpha for 0x0E on and runs the hit-recoil, effect, color and move
 * tweens. Group three raises material type 3 again. Group four lowers material type 2, restores
 * the flags, turns the alpha off and returns, and group five is empty.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleWobbleEntry extends BattleAnimation {
    public BattleWobbleEntry(PartyPokemon attacker) { super(attacker); }

    @Override
    public BattleAnimation self() {
        // Group two turns flags 1 and 0 off and flag 2 on, and group four reverses them. There are
        // eight recoils. The first six alternate between 0x02 and 0x01, starting at 166.66667f and
        // rising by 166.66667f each up to 1000.0f. The last two, on 0x01 and 0x02, both sit one
        // step later at 1166.6666f. Only effect parts 1 to 3 are pushed. The nested sequence waits
        // 0.48f from the group's start, then moves 0x10 and takes the 0x0E color from 0.75f back
        // to 0.0f.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x00, 0.4f))
                .push(tweenMaterialsForType(2, 0.0f, 1.0f, 0.05f, 0))
            .end()

            .beginParallel()
                .push(tweenMaterialsForType(3, 1.0f, 0.0f, 0.025f, 0))
                .push(createBackgroundTween(0x0E))
                .push(createCameraTween(2, 0x00, 8, 0.016f))
                .push(createSetFlagTween(1, false))
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(2, true))
                .push(createAlphaAnimation(0x0E, 1))
                .push(createHitRecoilAnimation((short)0x05C3, 0x02, 0x0E, 166.66667f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x05C3, 0x01, 0x0E, 333.33334f, 0.703125f, user))
                .push(createHitRecoilAnimation((short)0x05C3, 0x02, 0x0E, 500.0f, 0.7421875f, user))
                .push(createHitRecoilAnimation((short)0x05C3, 0x01, 0x0E, 666.6667f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x05C3, 0x02, 0x0E, 833.3333f, 0.703125f, user))
                .push(createHitRecoilAnimation((short)0x05C3, 0x01, 0x0E, 1000.0f, 0.7421875f, user))
                .push(createHitRecoilAnimation((short)0x05C3, 0x01, 0x0E, 1166.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)0x05C3, 0x02, 0x0E, 1166.6666f, 0.9921875f, user))
                .push(playAutoEffect(0x011D))
                .push(buildEffectTimeline(0x011D, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x011D, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x011D, 3, 9, 8, 0.5f, 1.0f))
                .push(createColorAnimation(0x0E, 0.5f, 0.0f, 0.75f, 12))
                .push(createMoveAnimation(0x0E, 0x02, 0.0f, 0.032f, 0.5f, 0.0f, 12))
                .beginSequence()
                    .pushPause(0.48f)
                    .beginParallel()
                        .push(createMoveAnimation(0x10, 0x02, 0.0f, 0.032f, 0.5f, 0.0f, 0x03))
                        .push(createColorAnimation(0x0E, 0.5f, 0.75f, 0.0f, 12))
                    .end()
                .end()
            .end()

            .beginParallel()
                .push(tweenMaterialsForType(3, 0.0f, 1.0f, 0.05f, 0))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(2, 1.0f, 0.0f, 0.025f, 0))
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(2, false))
                .push(createAlphaAnimation(0x0E, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
