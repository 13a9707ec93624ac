/*
 * Builds and starts the timeline for one battle animation: a pause-only group, a parallel group of
 * effect, hit-recoil, slide-in and alpha tweens, a second effect and hit-recoil pair, then a
 * return with alpha back to 0, then an empty group. The groups run one after another because the
 * root is a sequence.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DelayedPulseAnimation extends BattleAnimation {

    public DelayedPulseAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // A parallel group holding only a 0.6 pause lasts 0.6 and delays everything after it.
        // Inside the second group, the slide-in and alpha start 0.32 after the effect and the
        // first hit-recoil.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(playAutoEffect(269))
                .push(buildEffectTimeline(269,1,11,9,0.5f,1.0f))
                .push(createHitRecoilAnimation((short) 1466, 1, 14, 0.0f, 0.8984375f, user))
                .beginSequence()
                .pushPause(0.32f)
                .beginParallel()
                .push(createSlideInAnimation(0, 0.5f))
                .push(createAlphaAnimation(16, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(buildEffectTimeline(269,0,9,8,0.5f,1.0f))
                .push(createHitRecoilAnimation((short) 1465, 2, 16, 0.0f, 0.9375f, user))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
