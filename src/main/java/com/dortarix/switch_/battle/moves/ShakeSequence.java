/*
 * Builds a long multi-stage animation for the given party member as a sequence of nine parallel
 * groups. Each group waits for the previous one to finish. The groups set and clear flags, drive
 * material tweens, a camera tween, recoils, effects and three move steps. Flags 0 and 1 are set
 * false in the third group and back to true in the seventh. The timeline is stored, started and
 * passed to battleScene before the base self() returns.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShakeSequence extends BattleAnimation {

    public ShakeSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Stage order: slide-in; background, flag 2 true and material type 4 from 0 to 0.8125; the
        // main group with camera, recoils, effects and a move to -0.3 at 0.2; a move to -1 with
        // effect index 3; a move to -12 with visibility 3 at 0.02; type 4 from 0 to 0.9375; flags
        // 0 and 1 restored; type 4 from 0.9375 back to 0, visibility 4 and return; then an empty
        // group. The three move calls use durations 0.032, 0.160 and 0.960 in successive groups,
        // so each starts only when the one before has finished.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createSlideInAnimation(1, 0.400f))
            .end()
            .beginParallel()
            .push(createBackgroundTween(39))
            .push(createSetFlagTween(2, true))
            .push(tweenMaterialsForType(4, 0, 0.8125f, 0.050f, 0))
            .end()
            .beginParallel()
            .push(createSetFlagTween(0, false))
            .push(createSetFlagTween(1, false))
            .push(tweenMaterialsForType(3, 0.8125f, 0, 0.050f, 0))
            .push(createCameraTween(4, 0, -1, 3.840f))
            .push(createHitRecoilAnimation(                    (short) 1536, 1, 16, 0.000f, 0.9375f, user))
            .push(createHitRecoilAnimation(                    (short) 1535, 2, 16, 833.3333f, 0.9375f, user))
            .push(createHitRecoilAnimation(                    (short) 1630, 1, 16, 1666.6666f, 0.9375f, user))
            .push(playAutoEffect(                                640))
            .push(buildEffectTimeline(                            640, 1, 11, 8, 0.07501221f, 1.000f))
            .push(buildEffectTimeline(                            640, 2, 11, 8, 0.049987793f, 1.000f))
            .push(buildEffectTimeline(                            640, 0, 11, 8, 0.049987793f, 1.000f))
            .push(buildEffectTimeline(                            640, 4, 11, 8, 0.049987793f, 1.000f))
            .beginSequence()
            .pushPause(0.200f)
            .beginParallel()
            .push(createMoveAnimation(                        16, 2, 0.000f, 0.032f, 0.000f, -0.300048828f, 1))
            .end()
            .end()
            .end()
            .beginParallel()
            .push(createMoveAnimation(                        16, 2, 0.000f, 0.160f, 0.000f, -1.000f, 1))
            .push(buildEffectTimeline(                            640, 3, 11, 8, 0.250f, 1.000f))
            .end()
            .beginParallel()
            .push(createMoveAnimation(                        16, 2, 0.000f, 0.960f, 0.000f, -12.000f, 1))
            .beginSequence()
            .pushPause(0.020f)
            .beginParallel()
            .push(createVisibilityAnimation(                    16, 3))
            .end()
            .end()
            .end()
            .beginParallel()
            .push(tweenMaterialsForType(4, 0, 0.9375f, 0.050f, 0))
            .end()
            .beginParallel()
            .push(createSetFlagTween(0, true))
            .push(createSetFlagTween(1, true))
            .end()
            .beginParallel()
            .push(tweenMaterialsForType(4, 0.9375f, 0, 0.050f, 0))
            .push(createVisibilityAnimation(                    16, 4))
            .push(createReturnAnimation(0.400f))
            .end()
            .beginParallel()
            .end();
        // The timeline is started on the tween manager first, so battleScene receives one that is
        // running.
        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
