/*
 * Builds the self() timeline for one move. Type-4 material and a slide-in run first. Next is a
 * main group with a color call, two recoil calls, effect 363 pieces 0 and 1 and alpha and scale
 * tweens. Last, a closing group reverses the color, material and alpha calls next to the return.
 * The timeline is started on the tween manager and handed to battleScene.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SwirlAnimation extends BattleAnimation {

    public SwirlAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The color calls pass 1, 0, 0.75 and then 1, 0.75, 0, both with 32767. The alpha calls
        // use 14 while the scale call uses 16.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0f, 1f, 0.075f, 0))
                    .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                    .push(createColorAnimation(14, 1f, 0f, 0.75f, 32767))
                    .push(createHitRecoilAnimation((short)1486, 1, 14, 0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short)1471, 2, 14, 0f, 0.703125f, user))
                    .push(playAutoEffect(363))
                    .push(buildEffectTimeline(363, 0, 9, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(363, 1, 9, 8, 0.5f, 1.0f))
                    .push(createAlphaAnimation(14, 1))
                    .push(createScaleAnimation(16, 2, 0.016f, 0.064f, -0.19995117f, 0.19995117f, 1))
                .end()
                .beginParallel()
                    .push(createReturnAnimation(0.4f))
                    .push(createColorAnimation(14, 1f, 0.75f, 0f, 32767))
                    .push(tweenMaterialsForType(4, 1f, 0f, 0.075f, 0))
                    .push(createAlphaAnimation(14, 0))
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
