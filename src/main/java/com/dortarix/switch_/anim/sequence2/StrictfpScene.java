/*
 * Plays a two-stage battle animation for the given party member on one tween-engine timeline. The
 * first block holds the slide-in, createAlphaAnimation(14, 1), five recoils, a delayed callback
 * and effect 332 with two effect timelines. The second holds createAlphaAnimation(14, 0) and the
 * return.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class StrictfpScene extends BattleAnimation {

    public StrictfpScene(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The three 1541 recoils step their fourth argument by 666.6667 (0, 666.6667, 1333.3334)
        // and keep 254/256. The second block starts only after every child here has finished.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                    .push(createAlphaAnimation(14, 1))
                    .push(createHitRecoilAnimation((short) 1412, 1, 16, 0,    200f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1350, 1, 16, 2000, 0,        user))
                    .push(createHitRecoilAnimation((short) 1541, 2, 16, 0,    254f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1541, 2, 16, 666.6667f, 254f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1541, 2, 16, 1333.3334f, 254f / 256f, user))
                    .push(createDelayedCallback(2, 1, 127, 0, 1280, 800))
                    .push(playAutoEffect(332))
                    .push(buildEffectTimeline(332, 0, 11, 8, 0.25f, 1f))
                    .push(buildEffectTimeline(332, 1, 11, 8, 0.25f, 1f))
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(14, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
