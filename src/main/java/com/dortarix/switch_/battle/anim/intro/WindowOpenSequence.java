/*
 * Builds and starts a two-stage tween timeline. The opening stage runs slide-in 1 and raises alpha
 * and materials on 14. From two delayed branches it also plays effects 249 and 250 with recoils, a
 * move, and a colour rise and fall on 16. The closing stage fades 14 and 16 and returns.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WindowOpenSequence extends BattleAnimation {

    public WindowOpenSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Both nested sequences start with the opening stage, so colour 16 rises from 0.0 to 0.75
        // at 0.4 s and falls back at 1.4 s, and the stage runs until the longer branch is done.
        // Effects 249 and 250 each get one playAutoEffect call and then indices 0 and 1,
        // interleaved. Slide-in and return both use 0.25.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.25f))
                .push(createAlphaAnimation(14, 1))
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 0))
                // Delay, then sub-animations start at 0.4s
                .beginSequence()
                    .pushPause(0.4f)
                    .beginParallel()
                        .push(createHitRecoilAnimation((short) 1710, 1, 16, 0.0f, 0.9375f, user))
                        .push(createHitRecoilAnimation((short) 1710, 2, 16, 250.0f, 0.9375f, user))
                        .push(createHitRecoilAnimation((short) 1445, 1, 16, 333.33334f, 0.8984375f, user))
                        .push(createHitRecoilAnimation((short) 1376, 1, 16, 1500.0f, 0.0f, user))
                        .push(createDelayedCallback(1, 0, -1000, 3000, 320.0f, 1120.0f))
                        .push(createHitRecoilAnimation((short) 1710, 2, 16, 333.33334f, 0.9375f, user))
                        .push(createHitRecoilAnimation((short) 1458, 2, 16, 1500.0f, 0.9375f, user))
                        .push(createAlphaAnimation(16, 1))
                        .push(createColorAnimation(16, 0.5f, 0.0f, 0.75f, 0))
                        .push(playAutoEffect(249))
                        .push(playAutoEffect(250))
                        .push(buildEffectTimeline(249, 0, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(250, 0, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(249, 1, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(250, 1, 11, 8, 0.5f, 1.0f))
                        .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.5f, 0.0f, 8))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.4f)
                    .beginParallel()
                        .push(createColorAnimation(16, 0.5f, 0.75f, 0.0f, 0))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.25f))
            .end()
            // GROUP: empty
            .beginParallel()
            .end();

        // Start only after the chain is closed, because the tween library rejects pushes to a
        // started timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
