/*
 * Runs a three-stage tween sequence for the given party member and passes it to the battle scene.
 * The first parallel group slides in, animates the alpha on 14 to 1, and launches three recoil
 * calls plus variants 0 and 1 of effect 299. The second group animates 14 back to 0 alongside the
 * return step.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class IntroFlashAnimation extends BattleAnimation {
    public IntroFlashAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The fade of 14 to 0 sits in a later group than the fade-in, so it cannot begin until
        // every child of the first group has finished, including both effect 299 timelines.
        mainTimeline = Timeline.createSequence().beginParallel()
                .push(createSlideInAnimation(0, .4f))
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 1478, 1, 14, 0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1461, 2, 14, 1166.6666f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1452, 1, 14, 1500f, 0.78125f, user))
                .push(playAutoEffect(299))
                .push(buildEffectTimeline(299, 0, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(299, 1, 9, 8, 0.5f, 1f))
                .end().beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
                .end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
