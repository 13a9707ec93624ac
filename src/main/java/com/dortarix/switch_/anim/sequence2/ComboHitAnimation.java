/*
 * Builds one long tween-engine sequence for a multi-hit battle animation, starts it on the
 * inherited tween manager and installs it on the battle scene. The steps run in order: a 0.6 wait;
 * a group running createBackgroundTween(29), setting flag 2 and running tweenMaterialsForType(4)
 * from 0 to 0.8125; a main group holding most recoils and effects; and a closing step running
 * material tweens for types 3 and 2 while setting flags 0 and 1 true and 2 false. Every nested
 * sequence in the main group opens with a pause, so each pause is an offset from that group's
 * start, not a gap after the entry before it.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Flags are changed in matched pairs across steps. Flag 2 is set true before the main group and
 * false in the closing step, while flags 0 and 1 are set false as the main group starts and true
 * in the closing step. Moving a createSetFlagTween to another step therefore changes how long each
 * flag holds its value.
 */
public class ComboHitAnimation extends BattleAnimation {


    /**
     * Only forwards the party member to BattleAnimation; the timeline is not built until self()
     * runs.
     */
    public ComboHitAnimation(PartyPokemon pokemon) {
        super(pokemon);
    }

    /**
     * Each call builds a fresh timeline into mainTimeline and starts it; this method stops no
     * earlier timeline. Hits not placed by pauses are staggered through the fourth argument of
     * createHitRecoilAnimation: 1818 takes 0, 1376 takes 2333.3333 and 1817 takes 250. The three
     * 1420 recoils take 583.3333, 1000 and 1416.6666, which are 416.67 apart.
     */
    @Override
    public BattleAnimation self() {
        // Offsets in the main group: a move of 14 at 0.06. Effect 412 parts 3 and 2 with a move of
        // 14 at 0.22, held open to at least 0.82 by a 0.6 pause. Alpha 1, scale and move of 16
        // with effect parts 0 and 1 at 0.42. A similar effect, scale and move set again at 0.74
        // and 1.06, 0.32 apart. createVisibilityAnimation(14, ...) is set to 4 at 1.38, then
        // alternates 4 and 3 every 0.06 from 1.44 to 2.16, ending on 4. The group lasts at least
        // until that last call.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .pushPause(0.60f)

                .end()


                .beginParallel()


                .push(createBackgroundTween(29))

                .push(createSetFlagTween(2, true))

                .push(tweenMaterialsForType(4, 0.000f, 0.8125f, .025f, 0))

                .end()


                .beginParallel()


                .push(createSetFlagTween(1, false))

                .push(createSetFlagTween(0, false))

                .push(tweenMaterialsForType(3, 0.8125f, 0.000f, .025f, 0))


                .push(createCameraTween(
                        4,                          36,                     0, 3.2000f))


                .push(createHitRecoilAnimation((short) 1818,        1,     14, 0.000f, 0.7031250f, user))

                .push(createHitRecoilAnimation((short) 1376,        1,     14, 2333.3333f, 0f, user))


                .push(createDelayedCallback(1, 0, -1000, 3000, 0f, 2240f))

                .push(createDelayedCallback(1, 1, 120, 0, 1600f, 640f))


                .push(createHitRecoilAnimation((short) 1817,        3,     14, 250.0000f, 0.9921875f, user))

                .push(createHitRecoilAnimation((short) 1420,        2,     16, 583.3333f,    0.937500f, user))

                .push(createHitRecoilAnimation((short) 1420,        2,     16, 1000.000f,    0.937500f, user))

                .push(createHitRecoilAnimation((short) 1420,        2,     16, 1416.6666f,    0.937500f, user))


                .push(playAutoEffect(412))

                .push(createScaleAnimation(
                        14,                         1,      0.000f,0.096f, 0.100097656f, 1, 0))


                .beginSequence()
                .pushPause(0.060f)

                .beginParallel()

                .push(createMoveAnimation(
                        14,                         2,      0.0000f,0.032f, 0.39990234f , 0, 2))

                .end()

                .end()


                .beginSequence()

                .pushPause(0.220f)

                .beginParallel()

                .push(buildEffectTimeline(412,       3,      0, 0, 0.000f, 1.0f))

                .push(createMoveAnimation(
                        14,                         1,      0.0000f, 0.3200f, 0,      10, 0))

                .push(buildEffectTimeline(412,   2,  9, 8, 0.4f, 1.0f))
                .pushPause(0.600f)
                .end()
                .end()

                .beginSequence()
                .pushPause(0.420f)
                .beginParallel()
                .push(createVisibilityAnimation(
                        14,                        3))

                .push(createScaleAnimation(
                        14,                         1,      0.000f,0.096f, 1, 1, 0))


                .push(buildEffectTimeline(412,   0,  11, 8, 0.4f, 1.0f))

                .push(buildEffectTimeline(412,   1,  11, 8, 0.4f, 1.0f))

                .push(createAlphaAnimation(16, 1))

                .push(createScaleAnimation( 16, 2, 0.0000f,0.048f, -0.30004883f, 0.30004883f, 1))

                .push(createMoveAnimation(
                                16,                         1,      0.0000f,0.032f, 0.500f, 0.000f, 0))

                .end()
                .end()


                .beginSequence()

                .pushPause(0.740f)

                .beginParallel()

                .push(buildEffectTimeline(412,   3,  0, 0, 0.000f, 1.0f))

                .push(buildEffectTimeline(412,   0,  11, 8, 0.4f, 1.0f))

                .push(buildEffectTimeline(412,   1,  11, 8, 0.4f, 1.0f))

                .push(createScaleAnimation(16, 2, 0.0000f,0.048f, -0.30004883f, 0.30004883f, 1))

                .push(createMoveAnimation(
                                16,                         1,      0.000f,0.032f, 0.500f, 0.000f, 0))

                .end()

                .end()


                .beginSequence()

                .pushPause(1.060f)

                .beginParallel()
                .push(buildEffectTimeline(412,   3,  0, 0, 0.000f, 1.0f))

                .push(buildEffectTimeline(412,   0,  11, 8, 0.4f, 1.0f))

                .push(buildEffectTimeline(412,   1,  11, 8, 0.4f, 1.0f))

                .push(createMoveAnimation(
                                16,                         1,      0.000f,0.032f, 0.500f, 0.000f, 0))

                .push(createScaleAnimation(16, 2, 0.0000f,0.048f, -0.30004883f, 0.30004883f, 1))

                .push(createMoveAnimation(
                                14,                     5,      0.000f, 0.320f, 0.000f, 0.0f, 0))


                .end()
                .end()


                .beginSequence()

                .pushPause(1.38f)


                .beginParallel()

                .push(createVisibilityAnimation(14, 4))

                .end()

                .end()



                .beginSequence()

                .pushPause(1.440f)


                .beginParallel()


                .push(createAlphaAnimation(16, 0))
                .push(createMoveAnimation(16, 1, 0.00000f, 0.096f, -1.5f, 0f, 0))

                .push(createVisibilityAnimation(14, 4))

                .end()

                .end()


                .beginSequence()

                .pushPause(1.500f)


                .beginParallel()

                .push(createVisibilityAnimation(14, 3))

                .end()

                .end()


                .beginSequence()

                .pushPause(1.560f)


                .beginParallel()

                .push(createVisibilityAnimation(14, 4))

                .end()

                .end()


                .beginSequence()

                .pushPause(1.620f)


                .beginParallel()

                .push(createVisibilityAnimation(14, 3))

                .end()

                .end()


                .beginSequence()

                .pushPause(1.680f)


                .beginParallel()

                .push(createVisibilityAnimation(14, 4))

                .end()

                .end()


                .beginSequence()

                .pushPause(1.740f)


                .beginParallel()

                .push(createVisibilityAnimation(14, 3))

                .end()

                .end()


                .beginSequence()

                .pushPause(1.800f)


                .beginParallel()

                .push(createVisibilityAnimation(14, 4))

                .end()

                .end()


                .beginSequence()

                .pushPause(1.860f)


                .beginParallel()

                .push(createVisibilityAnimation(14, 3))

                .end()

                .end()


                .beginSequence()

                .pushPause(1.920f)


                .beginParallel()

                .push(createVisibilityAnimation(14, 4))

                .end()

                .end()


                .beginSequence()

                .pushPause(1.980f)


                .beginParallel()

                .push(createVisibilityAnimation(14, 3))

                .end()

                .end()


                .beginSequence()

                .pushPause(2.040f)


                .beginParallel()

                .push(createVisibilityAnimation(14, 4))

                .end()

                .end()


                .beginSequence()

                .pushPause(2.10f)


                .beginParallel()

                .push(createVisibilityAnimation(14, 3))

                .end()

                .end()


                .beginSequence()

                .pushPause(2.160f)


                .beginParallel()

                .push(createVisibilityAnimation(14, 4))

                .end()

                .end()


                .end()


                .beginParallel()

                .push(
                        tweenMaterialsForType(3, 0.000f, 1,      .05f, 0))


                .beginSequence()
                .pushPause(0.32f)

                .beginParallel()

                .push(
                        tweenMaterialsForType(2, 1 , 0.000f,       .025f, 0))


                .push(createSetFlagTween(0, true))

                .push(createSetFlagTween(1, true))

                .push(createSetFlagTween(2, false))

                .pushPause(0.600f)

                .end()

                .end()


                .end()


                .beginParallel().end();
        // In the closing step, the type 2 material tween and the flag changes wait 0.32 after the
        // type 3 tween starts, and the 0.6 pause beside them keeps that step open for at least
        // 0.32 + 0.6 = 0.92. start() registers the built timeline with getTweenManager() before
        // the scene receives it.
        mainTimeline.start(getTweenManager());
        // The scene receives the instance mainTimeline now holds, which is already started.
        battleScene.setActionTimeline(mainTimeline);
        // The return value is whatever BattleAnimation.self() gives once the timeline is
        // installed.
        return super.self();
    }
}
