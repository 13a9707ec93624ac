/*
 * Builds and starts a tween timeline in five phases. An opening stage fires effect 375 indices 1
 * and 2 with recoils and a material and colour rise on 14 that falls back at 1.2 s. Four short
 * strobe steps follow, then slide-in 1 with the remaining effect indices, then a closing fade and
 * return.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MenuFadeSequence extends BattleAnimation {

    public MenuFadeSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each stage waits for the previous one to finish. The strobe steps swing material type 2
        // from 0.0 to 0.5 and back twice, using 0.025 per step against 0.05 in the opening stage.
        // They end at 0.0, so the material level is not left raised. The fourth step also runs a
        // move on 14 and lasts as long as the longer of its two children. Effect 375 indices 0, 3,
        // 4 and 5 start 0.24 s into the slide-in stage.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createHitRecoilAnimation((short) 1458, 1, 14, 333.33334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1483, 2, 14, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 14, 1500.0f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 1421, 1, 14, 2333.3333f, 0.8984375f, user))
                .push(createDelayedCallback(2, 0, -1000, 2000, 0.0f, 1440.0f))
                .push(createAlphaAnimation(14, 1))
                .push(tweenMaterialsForType(2, 0.0f, 0.5f, 0.05f, 13311))
                .push(createColorAnimation(14, 0.5f, 0.0f, 0.875f, 13014))
                .push(playAutoEffect(375))
                .push(buildEffectTimeline(375, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(375, 2, 9, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(1.2f)
                    .beginParallel()
                        .push(tweenMaterialsForType(2, 0.5f, 0.0f, 0.05f, 13311))
                        .push(createColorAnimation(14, 0.5f, 0.875f, 0.0f, 13014))
                    .end()
                .end()
            .end()
            // Strobe cycles
            .beginParallel()
                .push(tweenMaterialsForType(2, 0.0f, 0.5f, 0.025f, 13311))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(2, 0.5f, 0.0f, 0.025f, 13311))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(2, 0.0f, 0.5f, 0.025f, 13311))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(2, 0.5f, 0.0f, 0.025f, 13311))
                .push(createMoveAnimation(14, 2, 0.016f, 0.032f, 1.0f, 0.0f, 1))
            .end()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createHitRecoilAnimation((short) 1505, 1, 16, 333.33334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1458, 2, 16, 333.33334f, 0.9375f, user))
                .beginSequence()
                    .pushPause(0.24f)
                    .beginParallel()
                        .push(buildEffectTimeline(375, 0, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(375, 3, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(375, 4, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(375, 5, 11, 8, 0.5f, 1.0f))
                        .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0.0f, 3))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            // GROUP: empty
            .beginParallel()
            .end();

        // The chain must be closed before this call, because the tween library refuses pushes to a
        // started timeline; calling self() again replaces mainTimeline with a newly started one.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
