/*
 * Runs one battle animation as a tween-engine timeline of five parallel groups in sequence. The
 * groups are: slide-in; a first effect phase with a color tween on 0x10; a second phase with a
 * color tween on 0x0E while 0x00 slides in; a group that resets that color and returns; and an
 * empty group. Hit-recoil and delayed-callback tweens for 0x01 and 0x02 run side by side inside
 * both phases.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleDualSpin extends BattleAnimation {
    public BattleDualSpin(PartyPokemon attacker) { super(attacker); }
    @Override
    public BattleAnimation self() {
        // Children of a parallel group all start when the group starts, so their timing comes from
        // their own arguments, not from push order. The hit-recoil calls are listed with offsets
        // 0.0f, 666.6667f, 483.33334f and 1166.6666f, and reordering those lines would not change
        // when they run. Each nested sequence starts with its group and waits out its pause first.
        // So the 0x10 color goes from 0.0f to 0.5f at once and back to 0.0f after 0.6f. The 0x0E
        // color rises 0.6f into group three and only falls in group four.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x01, 0.4f))
            .end()
            .beginParallel()
                .push(playAutoEffect(0x02A6))
                .push(createColorAnimation(0x10, 0.25f, 0.0f, 0.5f, 0x7FFF))
                .push(createHitRecoilAnimation((short)0x05AA, 0x01, 0x10, 0.0f, 0.9921875f, user))
                .push(createDelayedCallback(0x01, 0x00, -300, 300, 0.0f, 480.0f))
                .push(createDelayedCallback(0x01, 0x01, 127, 0, 400.0f, 160.0f))
                .push(createHitRecoilAnimation((short)0x0560, 0x01, 0x10, 666.6667f, 0.0f, user))
                .push(createHitRecoilAnimation((short)0x05AA, 0x02, 0x10, 483.33334f, 0.3125f, user))
                .push(createDelayedCallback(0x02, 0x00, -300, 300, 464.0f, 480.0f))
                .push(createDelayedCallback(0x02, 0x01, 40, 0, 896.0f, 320.0f))
                .push(createHitRecoilAnimation((short)0x0560, 0x02, 0x10, 1166.6666f, 0.0f, user))
                .push(buildEffectTimeline(0x02A6, 1, 0x0B, 8, 0.25f, 1.0f))
                .push(createAlphaAnimation(0x10, 1))
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                        .push(createColorAnimation(0x10, 0.25f, 0.5f, 0.0f, 0x7FFF))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)0x05AA, 0x01, 0x0E, 333.33334f, 0.9921875f, user))
                .push(createDelayedCallback(0x01, 0x00, 0, -1000, 320.0f, 1920.0f))
                .push(createDelayedCallback(0x01, 0x01, 127, 0, 320.0f, 1920.0f))
                .push(createHitRecoilAnimation((short)0x0560, 0x01, 0x0E, 2000.0f, 0.9921875f, user))
                .push(createAlphaAnimation(0x10, 0))
                .push(buildEffectTimeline(0x02A6, 0, 9, 8, 0.25f, 1.0f))
                .push(createSlideInAnimation(0x00, 0.4f))
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                        .push(createColorAnimation(0x0E, 0.25f, 0.0f, 0.5f, 0x7FFF))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createColorAnimation(0x0E, 0.25f, 0.5f, 0.0f, 0x7FFF))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        // start adds the timeline to the tween manager, so it plays only as that manager is
        // updated.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
