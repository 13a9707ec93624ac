/*
 * Builds and starts a tween-engine timeline in which one party member's animation slides in,
 * recoils, triggers effect 681 and returns. The first of two sequential groups runs
 * createSlideInAnimation(0, 0.4) at once and schedules the rest by pause: recoil 1665, two
 * callbacks and a scale of 14 at 0.6; effect 681 at 0.8; createSlideInAnimation(1, 0.4) at 1.2;
 * and recoil 1468 with a scale of 16 at 1.6. The second group waits 0.4 before running the return
 * animation.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DelayedFlashAnimation extends BattleAnimation {

    public DelayedFlashAnimation(PartyPokemon pokemon) {
        super(pokemon);
    }
    @Override
    public BattleAnimation self() {
        // Each scheduled part sits in its own nested sequence inside one parallel group, so its
        // pause counts from that group's start. Lengthening an earlier tween does not shift the
        // later ones, but the group still ends only when its slowest part ends.
        mainTimeline = Timeline.createSequence()


                .beginParallel()

                .push(createSlideInAnimation(0, 0.4f))

                .beginSequence()
                .pushPause(0.60f)
                .beginParallel()

                .push(createHitRecoilAnimation((short) 1665,        1,     14, 0.000000f, 0.9921875f, user))

                .push(createDelayedCallback(1, 1, 127, 0, 640f, 480f))

                .push(createDelayedCallback(1, 0, -300, -500, 320f, 640f))
                .push(createScaleAnimation(14, 2, 0.000f,0.0960f, 0.19995117f, -0.19995117f, 1))

                .end()

                .end()


                .beginSequence()
                .pushPause(0.80f)

                .beginParallel()


                .push(playAutoEffect(681))


                .push(buildEffectTimeline(681, 0,   9, 11,  0.5f, 1.0f))

                .end()

                .end()


                .beginSequence()
                .pushPause(1.2f)

                .beginParallel()

                .push(createSlideInAnimation(1, 0.4f))

                .end()

                .end()


                .beginSequence()

                .pushPause(1.6f)


                .beginParallel()


                .push(createHitRecoilAnimation((short) 1468,        2,     16, 0.000f, 0.9921875f, user))
                .push(createScaleAnimation( 16, 2,  0.000f,0.0960f, 0.19995117f, -0.19995117f, 1))



                .end()

                .end()

                .end()


                .beginParallel()

                .beginSequence()

                .pushPause(0.4f)

                .beginParallel()

                .push(createReturnAnimation(0.4f))

                .end()

                .end()

                .end()

                .beginParallel().end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
