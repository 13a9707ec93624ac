/*
 * Builds one move's battle animation as a tween-engine sequence: a lone slide-in, a main stage of
 * hits, scaling and effects, and a closing stage. It starts the timeline on the inherited tween
 * manager and passes it to battleScene.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DoubleFlashAnim extends BattleAnimation {
    public DoubleFlashAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Effect indices 0 and 1 of 0x28b play twice, at 0.9 and again 0.06 later at 0.96; the
        // repeat of index 1 uses 0.25 instead of 0.5. The two scale calls on 0x10 carry opposite
        // fifth and sixth values: -0.3999 and 0.5 at the start, then 0.3999 and -0.5 at 0.96. The
        // 1420 hits are 66.67 apart, at 1216.67 and 1283.33. Stage three pairs
        // createAlphaAnimation(0x0e, 0) with the return, undoing the alpha set in stage two.
        mainTimeline =  Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1804, 1, 0x10, 166.66667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1804, 1, 0x10, 500.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1420, 2, 0x10, 1216.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1420, 2, 0x10, 1283.3334f, 0.9921875f, user))
                .push(createScaleAnimation(0x0e, 2, 0.016f, 0.064f, 0.30004883f, -0.30004883f, 3))
                .push(playAutoEffect(0x28b))
                .push(createAlphaAnimation(0x0e, 1))
                .push(buildEffectTimeline(0x28b, 2, 0x0b, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x28b, 3, 0x0b, 8, 0.5f, 1.0f))
                .push(createScaleAnimation(0x10, 2, 0.016f, 0.064f, -0.39990234f, 0.5f, 3))
                .beginSequence()
                .pushPause(0.9f)
                .beginParallel()
                .push(buildEffectTimeline(0x28b, 0, 0x0b, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x28b, 1, 0x0b, 8, 0.5f, 1.0f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.96f)
                .beginParallel()
                .push(buildEffectTimeline(0x28b, 0, 0x0b, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x28b, 1, 0x0b, 8, 0.25f, 1.0f))
                .push(createScaleAnimation(0x10, 2, 0.016f, 0.064f, 0.39990234f, -0.5f, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(0x0e, 0))
                .end()
                .beginParallel()
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
