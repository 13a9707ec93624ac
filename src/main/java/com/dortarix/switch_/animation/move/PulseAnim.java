/*
 * Builds and starts a timeline for the user that slides in, raises createAlphaAnimation(14, ...),
 * and runs recoil calls and delayed callbacks with second arguments 1 and 2. It also colours 14
 * with a tween that is reversed 1.6 into the group.
 */
package com.dortarix.switch_.animation.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PulseAnim extends BattleAnimation {

    public PulseAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Only two steps carry content: the first parallel group, and a closing group that sets
        // alpha 14 to 0 and returns. The colour tween goes from 0 to 0.75 at once and from 0.75 to
        // 0 after the 1.6 pause, both with 0x1f last. Each of the two recoil series has one call
        // at fourth argument 0 and one 0x560 call at 2166.67, plus two delayed callbacks.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 0x591, 1, 14, 0.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x560, 1, 14, 2166.6667f, 0.0f, user))
                .push(createDelayedCallback(1, 0, -1000, 3000, 0.0f, 2080.0f))
                .push(createDelayedCallback(1, 1, 110, 0, 1600.0f, 480.0f))
                .push(createHitRecoilAnimation((short) 0x5a5, 2, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x560, 2, 14, 2166.6667f, 0.0f, user))
                .push(createDelayedCallback(2, 0, -2000, 4000, 0.0f, 2080.0f))
                .push(createDelayedCallback(2, 1, 115, 0, 1600.0f, 480.0f))
                .push(playAutoEffect(0x20a))
                .push(buildEffectTimeline(0x20a, 0, 9, 8, 0.5f, 1.0f))
                .push(createColorAnimation(14, 0.5f, 0.0f, 0.75f, 0x1f))
                .push(createMoveAnimation(14, 2, 0.032f, 0.016f, 0.30004883f, 0.0f, 16))
                .beginSequence()
                    .pushPause(1.6f)
                    .beginParallel()
                    .push(createColorAnimation(14, 0.5f, 0.75f, 0.0f, 0x1f))
                    .end()
                .end()
                .end()
                .beginParallel()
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
