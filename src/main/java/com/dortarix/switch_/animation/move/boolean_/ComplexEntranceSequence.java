/*
 * Runs a longer scripted move animation for a party member. self() builds a five-step tween-engine
 * timeline that pushes background, camera, flag and material tweens, and reverses the flag and
 * material calls before its last step. The finished timeline is started on the inherited tween
 * manager and handed to the battle scene.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ComplexEntranceSequence extends BattleAnimation {

    /**
     * Only hands the user to the base class; the timeline is built in self().
     */
    public ComplexEntranceSequence(PartyPokemon user) {
        super(user);
    }

    /**
     * Values here come in pairs that must change together. tweenMaterialsForType(4, 0, 0.875, ...)
     * at offset 0 is matched at 0.24 by the same call with 0 and 0.875 swapped, and the call at
     * 3.44 is matched in the step after the main group. createColorAnimation on 16 has its third
     * and fourth arguments swapped between offsets 2.24 and 2.84. Flags 0 and 1, set false at
     * 0.12, are set true again in the third step.
     */
    @Override
    public BattleAnimation self() {

        // Steps in order: slide-in with createAlphaAnimation(14, 1); the main group; the flag
        // restore; the material reverse; and a group with createReturnAnimation and alpha calls on
        // both 14 and 16 with 0. In the main group, nested sequences start their groups at offsets
        // 0.12, 0.24, 1.84, 2.24, 2.84 and 3.44, each timed from the start of that group. The
        // group lasts until its latest child ends, so the restore steps cannot overlap it.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.400000f))
                .push(createAlphaAnimation(14, 1))
                .end()
                .beginParallel()
                .push(createBackgroundTween(5))
                .push(createSetFlagTween(2, true))
                .push(tweenMaterialsForType(4, 0.000000f, 0.875000f, 0.025000f, 0))
                .beginSequence()
                .pushPause(0.120000f)
                .beginParallel()
                .push(createSlideInAnimation(0, 0.400000f))
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
                .push(createCameraTween(4, -30, 0, 3.200000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.240000f)
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.875000f, 0.000000f, 0.025000f, 0))
                .push(createHitRecoilAnimation((short) 1418, 3, 14, 0.000000f, 0.937500f, user))
                .push(createHitRecoilAnimation((short) 1376, 3, 14, 1333.333374f, 0.000000f, user))
                .push(createDelayedCallback(1, 1, 120, 0, 960.000000f, 320.000000f))
                .push(createHitRecoilAnimation((short) 1445, 1, 14, 0.000000f, 0.781250f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1333.333374f, 0.000000f, user))
                .push(createHitRecoilAnimation((short) 1480, 2, 14, 1333.333374f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 14, 1833.333374f, 0.000000f, user))
                .push(createDelayedCallback(2, 1, 115, 0, 1440.000000f, 320.000000f))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 1850.000000f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 1933.333374f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 2016.666626f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1407, 1, 14, 1333.333374f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 3333.333252f, 0.000000f, user))
                .push(createDelayedCallback(1, 1, 115, 0, 2560.000000f, 640.000000f))
                .push(createDelayedCallback(1, 0, -1000, 2000, 1280.000000f, 1280.000000f))
                .push(playAutoEffect(616))
                .push(buildEffectTimeline(616, 0, 9, 8, 0.500000f, 1.000000f))
                .push(buildEffectTimeline(616, 1, 9, 8, 0.500000f, 1.000000f))
                .push(buildEffectTimeline(616, 2, 9, 11, 0.500000f, 0.89990234f))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.840000f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.800000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.240000f)
                .beginParallel()
                .push(createColorAnimation(16, 0.500000f, 0.000000f, 0.750000f, 12300))
                .push(buildEffectTimeline(616, 3, 11, 8, 0.500000f, 1.000000f))
                .push(createAlphaAnimation(16, 1))
                .push(createMoveAnimation(16, 2, 0.032000f, 0.016000f, 0.30004883f, 0.000000f, 3))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.840000f)
                .beginParallel()
                .push(createColorAnimation(16, 0.500000f, 0.750000f, 0.000000f, 12300))
                .end()
                .end()
                .beginSequence()
                .pushPause(3.440000f)
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.000000f, 0.875000f, 0.025000f, 0))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(1, true))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.875000f, 0.000000f, 0.025000f, 0))
                .end()
                .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.400000f))
                .end()
                .beginParallel()
                .end();

        // Registering with the tween manager starts the timeline; the scene then holds the same
        // object as its action timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        // Returns the base class's self() result once mainTimeline is running.
        return super.self();
    }
}
