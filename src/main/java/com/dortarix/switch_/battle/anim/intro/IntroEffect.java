/*
 * Builds and starts a Tween Engine timeline for the given PartyPokemon. It slides in with a
 * material tween, fires effect 169 with recoils, then fades in, colours and moves target 16 at 0.2
 * s. After that it plays the return animation with a fade-out, and only then reverses the colour
 * and material tweens.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class IntroEffect extends BattleAnimation {
    public IntroEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The colour and material restores sit in their own step after the return, so they start
        // only once the return and the fade-out have both finished. Elements 0 and 1 of effect 169
        // start with the step, and element 2 joins 0.2 s later together with the alpha, colour and
        // move changes.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.075f, 0))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)1424, 1, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1522, 2, 16, 83.333336f, 0.9375f, user))
                .push(playAutoEffect(169))
                .push(buildEffectTimeline(169, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(169, 1, 11, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                        .push(buildEffectTimeline(169, 2, 11, 8, 0.5f, 1.0f))
                        .push(createAlphaAnimation(16, 1))
                        .push(createColorAnimation(16, 0.25f, 0.0f, 0.75f, 660))
                        .push(createMoveAnimation(16, 2, 0.0f, 0.032f, 0.5f, 0.0f, 4))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
                .push(createColorAnimation(16, 0.25f, 0.75f, 0.0f, 660))
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.075f, 0))
            .end()
            .beginParallel()
            .end()
        ;
        // The timeline must be fully built before start(), because a started Tween Engine timeline
        // accepts no more children. The base self() is called last, after the timeline is
        // registered with the battle scene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
