/*
 * Builds and starts a move animation as a sequence: a 0.4 slide-in, then one parallel phase of
 * effects 223, recoil, a type 2 material tween and a delayed second slide with alpha and move
 * steps, then a phase that returns and undoes the material and alpha changes, then an empty group.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeSlideSequence extends BattleAnimation {

    public FadeSlideSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The nested sequence puts a delay inside a parallel, because its 0.40 pause runs beside
        // the other steps. As a result the slide, alpha and move tweens start 0.40 into the phase
        // and keep the phase open until they finish. Type 2 goes from 0 to 26f/32 = 0.8125 and
        // later from 0.8125 back to 0.
        mainTimeline = Timeline.createSequence()
                // Initialize:
                .beginParallel()
                    .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                    .push(playAutoEffect(223))
                    .push(buildEffectTimeline(223, 0, 9, 11, .5f, 1f))
                    .push(buildEffectTimeline(223, 1, 9, 11, .5f, 1f))
                    .push(createHitRecoilAnimation((short) 1455, 1, 14, 0f, 15f / 16, user))
                    .push(createHitRecoilAnimation((short) 1450, 2, 14, 0f, 5f / 32, user))
                    .push(createHitRecoilAnimation((short) 1376, 2, 14, 1500, 0f, user))
                    .push(tweenMaterialsForType(2, 0f, 26f / 32, 0.075f, 0))
                    // Delayed
                    .beginSequence()
                        .pushPause(0.40f)
                        .beginParallel()
                            .push(createSlideInAnimation(1, 0.25f))
                            .push(createAlphaAnimation(16, 1))
                            .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, 0f, 12))
                        .end()
                    .end()
                .end()
                // Deinitialize
                .beginParallel()
                    .push(createReturnAnimation(0.25f))
                    .push(tweenMaterialsForType(2, 26f / 32, 0f, 0.075f, 0))
                    .push(createAlphaAnimation(16, 0))
                .end()
                // End
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
