/*
 * Plays a brief hit animation for one party member. A slide-in with fade-in comes first, then a
 * parallel step of three recoil calls plus effect 0x26c and its layers 0x00 and 0x01, then a
 * return with fade-out. self() starts this tween-engine sequence on the tween manager and hands it
 * to the battle scene before deferring to the parent.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlinchSequence extends BattleAnimation {
    public FlinchSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The second recoil call with id 0x6fa repeats the first, but with a fourth argument of
        // 500 and a lower fifth argument, 0.234375 against 0.9375.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0x00, 0.4f))
                    .push(createAlphaAnimation(0x0e, 1))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 0x6fa, 1, 0x0e, 0, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 0x6fa, 1, 0x0e, 500, 0.234375f, user))
                    .push(createHitRecoilAnimation((short) 0x5c1, 2, 0x0e, 0, 0.859375f, user))
                    .push(playAutoEffect(0x26c))
                    .push(buildEffectTimeline(0x26c, 0x00, 0x09, 0x08, 0.5f, 1))
                    .push(buildEffectTimeline(0x26c, 0x01, 0x09, 0x08, 0.5f, 1))
                .end()
                .beginParallel()
                    .push(createReturnAnimation(0.4f))
                    .push(createAlphaAnimation(0x0e, 0))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
