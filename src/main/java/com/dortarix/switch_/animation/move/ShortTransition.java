/*
 * Builds a tween timeline of seven stages, the last empty, for the party member around effect 635,
 * and changes scene flags and material values between stages. Stage two raises material type 4
 * from 0.0 to 0.8125, and stage six brings it back to 0.0. Stage four takes type 3 from 0.8125 to
 * 0.0, and stage five returns it to 0.8125. Flags 0 and 1 are set false in stage four and true in
 * stage six, while flag 2 is set true in stage four and not changed again here.
 */
package com.dortarix.switch_.animation.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ShortTransition extends BattleAnimation {

    /**
     * Only passes the party member to BattleAnimation; the timeline is built later, in self().
     */
    public ShortTransition(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Inside one parallel stage, push order does not set start order:
        // createBackgroundTween(36) starts at the same moment as the effect timelines pushed
        // around it. Reordering entries within a stage therefore changes nothing, while moving an
        // entry into another stage changes when it runs.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .end()

                .beginParallel()
                .push(createHitRecoilAnimation((short) 1407, 1, 14, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1333.3334f, 0.0f, user))
                .push(createDelayedCallback(1, 0, 0, 3000, 0.0f, 1280.0f))
                .push(createDelayedCallback(1, 1, 120, 0, 960.0f, 320.0f))
                .push(createHitRecoilAnimation((short) 1907, 2, 14, 833.3333f, 0.78125f, user))
                .push(playAutoEffect(635))
                .push(buildEffectTimeline(635, 4, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(635, 2, 9, 8, 0.5f, 1.0f))
                .push(createBackgroundTween(36))
                .push(buildEffectTimeline(635, 0, 9, 8, 0.5f, 1.0f))
                .push(tweenMaterialsForType(4, 0.0f, 0.8125f, 0.025f, 0))
                .end()

                .beginParallel()
                .push(createSlideInAnimation(1, 0.3f))
                .end()

                .beginParallel()
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
                .push(tweenMaterialsForType(3, 0.8125f, 0.0f, 0.025f, 0))
                .push(createSetFlagTween(2, true))
                .push(createHitRecoilAnimation((short) 1407, 1, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 16, 1333.3334f, 0.0f, user))
                .push(createDelayedCallback(1, 0, 3000, -1000, 0.0f, 1280.0f))
                .push(createDelayedCallback(1, 1, 120, 0, 960.0f, 320.0f))
                .push(createHitRecoilAnimation((short) 1941, 2, 16, 0.0f, 0.9375f, user))
                .push(createAlphaAnimation(16, 1))
                .push(buildEffectTimeline(635, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(635, 3, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(635, 5, 11, 8, 0.5f, 1.0f))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 6))
                .end()

                .beginParallel()
                .push(tweenMaterialsForType(3, 0.0f, 0.8125f, 0.05f, 0))
                .end()

                .beginParallel()
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(1, true))
                .push(tweenMaterialsForType(4, 0.8125f, 0.0f, 0.05f, 0))
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 0.0f, 0.0f, user))
                .end()

                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
