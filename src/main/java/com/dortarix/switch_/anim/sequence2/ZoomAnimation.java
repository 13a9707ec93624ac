/*
 * Builds and starts a tween-engine sequence: a 0.6 wait, a main group, then a closing group with
 * alpha 0 on 16 and 14 and the return animation over 0.25. The main group sets alpha 1 on 14 and
 * 16 and plays effect 192 part 2 with three recoils. At 0.2 it runs createSlideInAnimation(1,
 * 0.4), and at 0.4 effect parts 0 and 1 with a move of 16.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ZoomAnimation extends BattleAnimation {

    public ZoomAnimation(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // Both nested pauses count from the main group's start, so the effect parts begin 0.2
        // after the slide-in starts rather than after it finishes. Recoils 1424 and 1904 share the
        // fourth argument 500, and 1421 takes 166.66667.
        mainTimeline = Timeline.createSequence()


                .beginParallel()

                .pushPause(0.6f)

                .end()


                .beginParallel()

                .push(createAlphaAnimation(14, 1))

                .push(createAlphaAnimation(16, 1))

                .push(createHitRecoilAnimation((short) 1421,        1,     16, 166.66667f, 0.8984375f, user))

                .push(playAutoEffect(192))

                .push(buildEffectTimeline(192,  2,      9, 11,  0.5f, 1.0f))

                .push(createHitRecoilAnimation((short) 1424,        1,     16, 500.000f, 0.546875f, user))

                .push(createHitRecoilAnimation((short) 1904,        2,     16, 500.000f, 0.9921875f, user))


                .beginSequence()
                .pushPause(0.20f)

                .beginParallel()


                .push(createSlideInAnimation(
                        1,          0.400f))

                .end()
                .end()


                .beginSequence()
                .pushPause(0.4f)


                .beginParallel()

                .push(buildEffectTimeline(192,    0,    11, 8,  0.5f, 1.0f))
                .push(buildEffectTimeline(192,    1,      11, 8,  0.5f, 1.0f))


                .push(createMoveAnimation(
                        16,                         2,       0.032f,0.0160000f, 0.300048830f, 0, 3))

                .end()


                .end()

                .end()



                .beginParallel()


                .push(createAlphaAnimation(16,0))


                .push(createAlphaAnimation(14,0))


                .push(createReturnAnimation(0.250f))


                .end()


                .beginParallel().end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
