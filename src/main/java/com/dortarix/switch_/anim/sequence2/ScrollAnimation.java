/*
 * Builds and starts a two-step tween-engine sequence. The first group starts everything together:
 * createSlideInAnimation(0, 0.4), a train of recoils, two delayed callbacks, alpha 1 on 14 and
 * effect 439 parts 0 and 1. The second group runs alpha 0 on 14 with the return animation.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ScrollAnimation extends BattleAnimation {

    public ScrollAnimation(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // The ten recoils of 1542 differ only in their fourth argument, which rises by 83.333 per
        // call from 0 to 750. Recoil 1445 follows at 1083.3334 and 1376 at 2000, with 1376 passing
        // 0 where the others pass 0.8984375 or 0.859375. Both callbacks take 2 as their first
        // argument and 0 and 1 as their second.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(createSlideInAnimation(0, 0.400f))

                .push(createHitRecoilAnimation  ((short) 1542, 1,      14, 0.000f,0.8984375f, user))
                .push(createHitRecoilAnimation  ((short) 1542, 1,      14, 83.333336f,0.8984375f, user))
                .push(createHitRecoilAnimation  ((short) 1542, 1,      14, 166.66667f,0.8984375f, user))
                .push(createHitRecoilAnimation  ((short) 1542, 1,      14, 250.0000f,0.8984375f, user))
                .push(createHitRecoilAnimation  ((short) 1542, 1,      14, 333.33334f,0.8984375f, user))
                .push(createHitRecoilAnimation  ((short) 1542, 1,      14, 416.66666f,0.8984375f, user))
                .push(createHitRecoilAnimation  ((short) 1542, 1,      14, 500.0000f,0.8984375f, user))
                .push(createHitRecoilAnimation  ((short) 1542, 1,      14, 583.3333f,0.8984375f, user))
                .push(createHitRecoilAnimation  ((short) 1542, 1,      14, 666.6667f,0.8984375f, user))
                .push(createHitRecoilAnimation  ((short) 1542, 1,      14, 750.0000f,0.8984375f, user))




                .push(createHitRecoilAnimation  ((short) 1445, 2,      14, 1083.3334f,0.8593750f, user))


                .push(createHitRecoilAnimation  ((short) 1376, 2,      14, 2000.000f,0.0000f, user))

                .push(createDelayedCallback(2, 0, -1000, 2000, 1040f, 960f))

                .push(createDelayedCallback(2, 1, 110, 0, 1600f, 320f))

                .push(createAlphaAnimation (
                        14,     1))

                .push(playAutoEffect(439))

                .push(buildEffectTimeline(439,  0,      9, 8,  0.250000f, 1.0f))

                .push(buildEffectTimeline(439,  1,      9, 8,  0.250000f, 1.0f))

                .end()


                .beginParallel()

                .push(createAlphaAnimation(14, 0))


                .push(createReturnAnimation(0.400f))



                .end()

                .beginParallel().end();
        // The timeline is started before the scene gets it, so the scene receives one already
        // running on getTweenManager().
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
