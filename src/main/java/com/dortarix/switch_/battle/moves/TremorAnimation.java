/*
 * Builds a tremor-like move animation. After a 0.6s wait, effect 549 layer 0 is played four times
 * in quick succession and the slide-in starts with the last one. A second group of recoils, a
 * delayed callback and a scale pulse follows, and a joint fade-out and return closes the timeline,
 * which goes to the battle scene.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class TremorAnimation extends BattleAnimation {
    public TremorAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In the second group the four layer-0 copies start at 0, 0.02, 0.04 and 0.08s. Each delay
        // comes from its own nested sequence, measured from the start of the group. The slide-in
        // shares the 0.08s delay with the last copy. The third group begins only after the slowest
        // of these ends, and within it recoil 1469 is offset by 50 from recoil 1468.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1459, 1, 16, 0.0f, 0.546875f, user))
                .push(playAutoEffect(549))
                .push(buildEffectTimeline(549, 0, 9, 11, 0.5f, 1.0f))
                .beginSequence()
                .pushPause(0.02f)
                .beginParallel()
                .push(buildEffectTimeline(549, 0, 9, 11, 0.5f, 1.0f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.04f)
                .beginParallel()
                .push(buildEffectTimeline(549, 0, 9, 11, 0.5f, 1.0f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.08f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(buildEffectTimeline(549, 0, 9, 11, 0.5f, 1.0f))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1468, 1, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1469, 2, 16, 50.0f, 0.9375f, user))
                .push(createDelayedCallback(1, 1, 120, 0, 0.0f, 480.0f))
                .push(buildEffectTimeline(549, 2, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(549, 1, 11, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.064f, 0.19995117f, -0.19995117f, 1))
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        // Starting hands control to the inherited tween manager, so every push must already be
        // done.
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
