/*
 * Offers two battle animations for the given party member through chain() and self(). Each builds
 * its own tween-engine timeline, assigns it to the shared mainTimeline field, starts it, hands it
 * to battleScene and returns the matching superclass method. chain() uses effect 173 and alpha
 * index 14. self() uses effect 174 and both alpha indexes 14 and 16. Since both write
 * mainTimeline, whichever runs last replaces the field.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SuperScene extends BattleAnimation {

    public SuperScene(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation chain() {
        // The move tween sits in a nested sequence after a 0.2 pause, so it begins 0.2 into the
        // block rather than with the slide-in. The first delayed callback here passes -2000 as its
        // third argument.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0, 0.4f))
                    .push(createAlphaAnimation(14, 1))
                    .push(createHitRecoilAnimation((short) 1497, 1, 14, 0,    230f / 256f, user))
                    .push(createDelayedCallback(1, 0, -2000, 1500, 0, 1120))
                    .push(createHitRecoilAnimation((short) 1376, 1, 14, 1333.3334f, 0,        user))
                    .push(createDelayedCallback(1, 1, 115, 0, 800, 480))
                    .push(playAutoEffect(173))
                    .push(buildEffectTimeline(173, 0, 9, 8, 0, 1f))
                    .push(buildEffectTimeline(173, 1, 9, 8, 0, 1f))
                    .beginSequence()
                        .pushPause(0.2f)
                        .beginParallel()
                            .push(createMoveAnimation(14, 2, 0, 0.032f, 0.5f, 0, 3))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(14, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel().end();

        // Started on the tween manager before battleScene receives it; the caller gets the
        // super.chain() result.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.chain();
    }

    @Override
    public BattleAnimation self() {
        // Six 1421 recoils alternate the second argument between 1 and 2 and step the fourth by
        // 83.333336: 0, 83.333336, 166.66667, 250, 333.33334, 416.66666. Indexes 16 and 14 both
        // get alpha 1 here and alpha 0 in the next block, so the two pairs must stay in step.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                    .push(createHitRecoilAnimation((short) 1421, 1, 16, 0,          220f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1421, 2, 16, 83.333336f, 220f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1421, 1, 16, 166.66667f, 220f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1421, 2, 16, 250,        220f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1421, 1, 16, 333.33334f, 220f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1421, 2, 16, 416.66666f, 220f / 256f, user))
                    .push(createDelayedCallback(1, 0, 1000, 0, 0, 480))
                    .push(createAlphaAnimation(16, 1))
                    .push(createAlphaAnimation(14, 1))
                    .push(playAutoEffect(174))
                    .push(buildEffectTimeline(174, 0, 11, 8, 0.5f, 1f))
                    .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0, 5))
                .end()
                .beginParallel()
                    .push(createReturnAnimation(0.4f))
                    .push(createAlphaAnimation(16, 0))
                    .push(createAlphaAnimation(14, 0))
                .end()
                .beginParallel().end();

        // Same order as chain(): the timeline is started first, then stored on battleScene, then
        // the superclass method is returned.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
