/*
 * Builds a short animation for the given party member in four groups that run one after another. A
 * slide-in and alpha 1 come first, then three recoils and two effect timelines, then the return
 * call with alpha 0, and an empty tail. The timeline is started and passed to battleScene.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ZoomSequence extends BattleAnimation {

    public ZoomSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The three recoils for 1508 all start when the second group begins and differ only in
        // index and their float value, which rises from 0 to 416.66666 to 833.3333. The alpha 1
        // call for 14 in the first group is closed by alpha 0 in the third.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1508, 1, 14, 0.000f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1508, 2, 14, 416.66666f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1508, 2, 14, 833.3333f, 0.9375f, user))
                .push(playAutoEffect(484))
                .push(buildEffectTimeline(484, 0, 9, 8, 0.250f, 1.000f))
                .push(buildEffectTimeline(484, 1, 9, 8, 0.250f, 1.000f))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(14, 0))
                .end()
                .beginParallel()
                .end();
        // The timeline is started here, so battleScene receives one that is already running.
        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
