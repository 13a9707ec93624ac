/*
 * Longest sequence here: an opening 0.6 pause, one large parallel group, then an alpha reset and
 * the return. Most of the big group is staggered by nested beginSequence().pushPause(t) blocks,
 * each starting t after the group begins. The recoils, delayed callbacks and first effect
 * timelines start at once. The delayed callbacks come in pairs that swap their third and fourth
 * arguments, with a later fifth argument on the second call of each pair.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlideInSequence extends BattleAnimation {
    public SlideInSequence(PartyPokemon pokemon) { super(pokemon); }
    @Override public BattleAnimation self() {
        // The first group contains only the 0.6 pause, so the big group starts 0.6 into the
        // timeline. The nested blocks therefore begin at 1.0, 1.2, 1.7, 2.1 and 2.5 overall; for
        // example, the visibility tween at offset 1.9 starts at 0.6 + 1.9 = 2.5. The slide-in sits
        // inside the 0.6 block rather than in its own group, so it overlaps the effects.
        mainTimeline = Timeline.createSequence()
            .beginParallel().pushPause(0.6f).end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)0x59f, 1, 16, 0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x6b5, 2, 16, 0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x560, 2, 16, 1666.6666f, 0f, user))
                .push(createDelayedCallback(2, 0, 0, 1300, 0f, 320f))
                .push(createDelayedCallback(2, 0, 1300, 0, 640f, 320f))
                .push(createDelayedCallback(2, 1, 0, 100, 0f, 480f))
                .push(createDelayedCallback(2, 1, 100, 0, 800f, 640f))
                .push(playAutoEffect(0xb3))
                .push(buildEffectTimeline(0xb3, 0, 9, 11, 0.5f, 1f))
                .push(buildEffectTimeline(0xb3, 0, 9, 11, 0.5f, 0.30004883f))
                .beginSequence().pushPause(0.4f)
                    .beginParallel()
                    .push(buildEffectTimeline(0xb3, 2, 9, 11, 0.5f, 0.30004883f))
                    .push(buildEffectTimeline(0xb3, 2, 9, 11, 0.5f, 0.30004883f))
                    .end()
                .end()
                .beginSequence().pushPause(0.6f)
                    .beginParallel()
                    .push(buildEffectTimeline(0xb3, 1, 9, 11, 0.5f, 0.30004883f))
                    .push(buildEffectTimeline(0xb3, 1, 9, 11, 0.5f, 0.30004883f))
                    .push(buildEffectTimeline(0xb3, 3, 9, 11, 0.5f, 0.30004883f))
                    .push(buildEffectTimeline(0xb3, 3, 9, 11, 0.5f, 1f))
                    .push(createSlideInAnimation(1, 0.4f))
                    .push(createHitRecoilAnimation((short)0x5a0, 1, 16, 833.3333f, 0.9765625f, user))
                    .end()
                .end()
                .beginSequence().pushPause(1.1f)
                    .beginParallel()
                        .push(createAlphaAnimation(16, 1))
                        .push(createScaleAnimation(16, 2, 0.016f, 0.048f, 0.30004883f, -0.30004883f, 1))
                        .push(createMoveAnimation(16, 2, 0f, 0.032f, 0.30004883f, 0f, 6))
                    .end()
                .end()
                .beginSequence().pushPause(1.5f)
                    .beginParallel()
                        .push(createMoveAnimation(16, 1, 0f, 0.48f, -20f, 10f, 1))
                    .end()
                .end()
                .beginSequence().pushPause(1.9f)
                    .beginParallel()
                        .push(createVisibilityAnimation(16, 3))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
            .end()
        .beginParallel().end();
        // Registers the timeline with the tween manager; its updates then drive the pause, the big
        // group and the reset in order.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
