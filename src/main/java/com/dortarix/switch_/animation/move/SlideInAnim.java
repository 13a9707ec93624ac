/*
 * Builds and starts a timeline for the user that first waits 0.6, then runs recoil calls, delayed
 * callbacks and 0xf6 effect calls. Within that group a slide-in starts at 0.2 and an alpha, scale
 * and effect group at 0.6. Setting alpha 16 to 0 and the return follow in two separate steps.
 */
package com.dortarix.switch_.animation.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SlideInAnim extends BattleAnimation {

    public SlideInAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The opening group holds only pushPause(0.6f), so it delays everything else by 0.6. In
        // the main group, 0x5ff fires four times, its fourth argument stepping by 166.67 from 750
        // to 1250, between 0x591 at 666.67 and 0x600 at 1416.67. The alpha step and the return
        // step are separate sequence entries, so createReturnAnimation(0.4f) starts only after the
        // change of alpha to 0 ends, not alongside it.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x5d4, 1, 14, 0.0f, 0.859375f, user))
                .push(createDelayedCallback(1, 0, -2000, 3000, 0.0f, 1344.0f))
                .push(createDelayedCallback(1, 1, 110, 0, 1120.0f, 160.0f))
                .push(createHitRecoilAnimation((short) 0x591, 2, 16, 666.6667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x5ff, 1, 16, 750.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 0x5ff, 1, 16, 916.6667f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 0x5ff, 1, 16, 1083.3334f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 0x5ff, 1, 16, 1250.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 0x600, 2, 16, 1416.6666f, 0.9375f, user))
                .push(playAutoEffect(0xf6))
                .push(buildEffectTimeline(0xf6, 1, 9, 11, 0.5f, 1.0f))
                .push(buildEffectTimeline(0xf6, 2, 9, 11, 0.5f, 1.0f))
                .push(buildEffectTimeline(0xf6, 3, 9, 11, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                    .push(buildEffectTimeline(0xf6, 0, 11, 8, 0.5f, 1.0f))
                    .push(createAlphaAnimation(16, 1))
                    .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 8))
                    .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
