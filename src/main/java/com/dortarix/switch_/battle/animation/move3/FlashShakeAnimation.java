/*
 * Builds the self() timeline for one move as four sequential groups. First comes a slide-in. Next
 * is a main group where effect 697 pieces 0 to 3, two recoil calls and alpha and scale tweens
 * start together. Then comes a closing group with the return and the alpha call with 0, and last
 * an empty group. The timeline is started on the tween manager and given to battleScene.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashShakeAnimation extends BattleAnimation {

    public FlashShakeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // No child of the main group is delayed, so all of them begin when the slide-in group
        // ends, and the closing group waits for the longest of them.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(playAutoEffect(697))
                .push(buildEffectTimeline(697, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(697, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(697, 2, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(697, 3, 11, 8, 0.5f, 1.0f))
                .push(createHitRecoilAnimation((short)1495, 2, 16, 0f, 0.390625f, user))
                .push(createHitRecoilAnimation((short)1651, 1, 16, 0f, 0.9921875f, user))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
