/*
 * Builds a tween timeline of six stages, the last empty, for the party member, changing scene
 * flags and material values between stages around effect 525. Flag 2 is set true in stage two and
 * left set. Flag 0 is cleared in stage two and flag 1 in stage three, and both are set true again
 * in stage five. Material type 3 goes from 0.8125 to 0.0 in stage three and back to 0.8125 in
 * stage four. The color call in the 1.2-delayed group runs 0.0 to 0.625, and stage five's runs
 * 0.625 to 0.0.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SlideInAnimation extends BattleAnimation {

    public SlideInAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Stage five ends with a 0.6 pause, so it lasts at least 0.6 whatever its tweens' lengths.
        // The flag and material calls in a stage all start together, so their push order inside a
        // stage does not matter.
        mainTimeline = Timeline.createSequence()
                .beginParallel().pushPause(0.6f).end()

                .beginParallel()
                .push(createBackgroundTween(28))
                .push(createSetFlagTween(2, true))
                .push(tweenMaterialsForType(4, 0.0f, 0.8125f, 0.075f, 0))
                .push(createSetFlagTween(0, false))
                .end()

                .beginParallel()
                .push(createSetFlagTween(1, false))
                .push(tweenMaterialsForType(3, 0.8125f, 0.0f, 0.075f, 0))
                .push(createCameraTween(2, 16, 0, 0.384f))
                .push(createHitRecoilAnimation((short) 1480, 1, 14, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1500.0f, 0.0f, user))
                .push(createDelayedCallback(1, 1, 120, 0, 960.0f, 480.0f))
                .push(createHitRecoilAnimation((short) 1461, 2, 16, 666.6667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1452, 2, 16, 1333.3334f, 0.9375f, user))
                .push(playAutoEffect(525))
                .push(buildEffectTimeline(525, 0, 0, 0, 0.0f, 1.0f))
                .push(buildEffectTimeline(525, 1, 0, 0, 0.0f, 1.0f))
                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(buildEffectTimeline(525, 2, 9, 11, 0.5f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.2f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.6f))
                .push(createMoveAnimation(16, 2, 0.016f, 0.048f, 0.19995117f, 0.0f, 4))
                .push(createColorAnimation(16, 1.0f, 0.0f, 0.625f, 32389))
                .end()
                .end()
                .end()

                .beginParallel()
                .push(tweenMaterialsForType(3, 0.0f, 0.8125f, 0.075f, 0))
                .end()

                .beginParallel()
                .push(createSetFlagTween(1,  true))
                .push(createColorAnimation(16, 1.0f, 0.625f, 0.0f, 32389))
                .push(createAlphaAnimation(16, 0))
                .push(tweenMaterialsForType(2, 0.8125f, 0.0f, 0.075f, 0))
                .push(createSetFlagTween(0, true))
                .pushPause(0.6f)
                .end()

                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
