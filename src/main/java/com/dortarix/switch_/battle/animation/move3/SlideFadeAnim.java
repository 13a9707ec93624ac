/*
 * Builds one move's battle animation as a tween-engine sequence of a slide-in, a main stage and a
 * closing stage, starts it on the inherited tween manager and makes it battleScene's action
 * timeline.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlideFadeAnim extends BattleAnimation {
    public SlideFadeAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // After the lone slide-in stage, stage two starts hit 1650 at 0 and the 1420 and 1475 hits
        // together at 500. It also plays effect indices 3, 4, 5 and 0 of 0x23a at once, sets alpha
        // on 0x10 and delays the scale call by 0.4. Stage three, which waits for the longest child
        // of stage two, sets that alpha back with 0 while createReturnAnimation runs.
        mainTimeline =  Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1650, 1, 0x10, 0, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 0x10, 500f, 0.859375f, user))
                .push(createHitRecoilAnimation((short)1475, 2, 0x10, 500f, 0.234375f, user))
                .push(playAutoEffect(0x23a))
                .push(buildEffectTimeline(0x23a, 3, 0x0b, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x23a, 4, 0x0b, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x23a, 5, 0x0b, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x23a, 0, 0x0b, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(0x10, 1))
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createScaleAnimation(0x10, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 2))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(0x10, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
