/*
 * Runs a multi-stage animation on targets 1, 3, 5 and 7 as a sequence of parallel groups. The
 * first group prepares each target's scale, visibility, alpha and position and, after a 0.12
 * delay, fires recoil 1382, effect 48 per target, and scales and moves for targets 9, 11 and 13.
 * Later groups flash and enlarge the four targets with effect 3, fade and shrink them back to
 * scale 1.0, push them by -3.0 with effect 321, and fire three recoils. The last groups set alpha
 * to 0 and issue a move with second argument 5 and zero values for each target.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class MultiStepFlashAnimation extends BattleAnimation {

    public MultiStepFlashAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * The same four targets, 1, 3, 5 and 7, appear in every stage with matching arguments. A
     * target added or removed in one group must be changed in the other groups as well, or it is
     * left with the visibility, alpha, color and scale values that the earlier stages set.
     */
    @Override
    public BattleAnimation self() {
        // In the second group, all five nested sequences start together and each waits 0.1, so the
        // content of the fifth begins 0.1 after the group starts, not 0.5; the four empty
        // sequences add no further delay. Color reaches 1.0 there, and the third group takes it
        // from 1.0 back to 0.0 and returns the 1.1999512 scale to 1.0. The ten empty groups near
        // the end each take zero time, so the alpha-0 group follows the three recoils at once.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createScaleAnimation(1, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0))
                .push(createVisibilityAnimation(1, 3))
                .push(createAlphaAnimation(1, 1))
                .push(createMoveAnimation(1, 1, 0.0f, 0.016f, 0.0f, 4.0f, 0))
                .push(createScaleAnimation(3, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0))
                .push(createVisibilityAnimation(3, 3))
                .push(createAlphaAnimation(3, 1))
                .push(createMoveAnimation(3, 1, 0.0f, 0.016f, 0.0f, 4.0f, 0))
                .push(createScaleAnimation(5, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0))
                .push(createVisibilityAnimation(5, 3))
                .push(createAlphaAnimation(5, 1))
                .push(createMoveAnimation(5, 1, 0.0f, 0.016f, 0.0f, 4.0f, 0))
                .push(createScaleAnimation(7, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0))
                .push(createVisibilityAnimation(7, 3))
                .push(createAlphaAnimation(7, 1))
                .push(createMoveAnimation(7, 1, 0.0f, 0.016f, 0.0f, 4.0f, 0))
                .beginSequence()
                .pushPause(0.12f)
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1382, 5, 2, 0.0f, 0.9921875f, user))
                .push(playAutoEffect(48))
                .push(buildEffectTimeline(48, 0, 1, 8, 1.0f, 1.0f))
                .push(playAutoEffect(48))
                .push(buildEffectTimeline(48, 0, 3, 8, 1.0f, 1.0f))
                .push(playAutoEffect(48))
                .push(buildEffectTimeline(48, 0, 5, 8, 1.0f, 1.0f))
                .push(playAutoEffect(48))
                .push(buildEffectTimeline(48, 0, 7, 8, 1.0f, 1.0f))
                .push(createScaleAnimation(9, 1, 0.0f, 0.32f, 0.8000488f, 0.8000488f, 0))
                .push(createMoveAnimation(9, 1, 0.0f, 0.32f, -1.0f, 1.0f, 0))
                .push(createScaleAnimation(11, 1, 0.0f, 0.32f, 0.8000488f, 0.8000488f, 0))
                .push(createMoveAnimation(11, 1, 0.0f, 0.32f, -1.0f, 1.0f, 0))
                .push(createScaleAnimation(13, 1, 0.0f, 0.32f, 0.8000488f, 0.8000488f, 0))
                .push(createMoveAnimation(13, 1, 0.0f, 0.32f, -1.0f, 1.0f, 0))
                .end()
                .end()
                .end()
                .beginParallel()
                .beginSequence()
                .pushPause(0.1f)
                .beginParallel()
                .end()
                .end()
                .beginSequence()
                .pushPause(0.1f)
                .beginParallel()
                .end()
                .end()
                .beginSequence()
                .pushPause(0.1f)
                .beginParallel()
                .end()
                .end()
                .beginSequence()
                .pushPause(0.1f)
                .beginParallel()
                .end()
                .end()
                .beginSequence()
                .pushPause(0.1f)
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1383, 5, 2, 0.0f, 0.9921875f, user))
                .push(playAutoEffect(3))
                .push(buildEffectTimeline(3, 1, 8, 16384, 0.0f, 1.0f))
                .push(createColorAnimation(1, 0.25f, 1.0f, 1.0f, 32767))
                .push(createScaleAnimation(1, 1, 0.0f, 0.512f, 1.1999512f, 1.1999512f, 0))
                .push(createVisibilityAnimation(1, 4))
                .push(playAutoEffect(3))
                .push(buildEffectTimeline(3, 3, 8, 16384, 0.0f, 1.0f))
                .push(createColorAnimation(3, 0.25f, 1.0f, 1.0f, 32767))
                .push(createScaleAnimation(3, 1, 0.0f, 0.512f, 1.1999512f, 1.1999512f, 0))
                .push(createVisibilityAnimation(3, 4))
                .push(playAutoEffect(3))
                .push(buildEffectTimeline(3, 5, 8, 16384, 0.0f, 1.0f))
                .push(createColorAnimation(5, 0.25f, 1.0f, 1.0f, 32767))
                .push(createScaleAnimation(5, 1, 0.0f, 0.512f, 1.1999512f, 1.1999512f, 0))
                .push(createVisibilityAnimation(5, 4))
                .push(playAutoEffect(3))
                .push(buildEffectTimeline(3, 7, 8, 16384, 0.0f, 1.0f))
                .push(createColorAnimation(7, 0.25f, 1.0f, 1.0f, 32767))
                .push(createScaleAnimation(7, 1, 0.0f, 0.512f, 1.1999512f, 1.1999512f, 0))
                .push(createVisibilityAnimation(7, 4))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createColorAnimation(1, 0.5f, 1.0f, 0.0f, 32767))
                .push(createScaleAnimation(1, 1, 0.0f, 0.256f, 1.0f, 1.0f, 0))
                .push(createMoveAnimation(1, 1, 0.0f, 0.256f, 0.0f, -1.0f, 0))
                .push(createColorAnimation(3, 0.5f, 1.0f, 0.0f, 32767))
                .push(createScaleAnimation(3, 1, 0.0f, 0.256f, 1.0f, 1.0f, 0))
                .push(createMoveAnimation(3, 1, 0.0f, 0.256f, 0.0f, -1.0f, 0))
                .push(createColorAnimation(5, 0.5f, 1.0f, 0.0f, 32767))
                .push(createScaleAnimation(5, 1, 0.0f, 0.256f, 1.0f, 1.0f, 0))
                .push(createMoveAnimation(5, 1, 0.0f, 0.256f, 0.0f, -1.0f, 0))
                .push(createColorAnimation(7, 0.5f, 1.0f, 0.0f, 32767))
                .push(createScaleAnimation(7, 1, 0.0f, 0.256f, 1.0f, 1.0f, 0))
                .push(createMoveAnimation(7, 1, 0.0f, 0.256f, 0.0f, -1.0f, 0))
                .end()
                .beginParallel()
                .push(playAutoEffect(321))
                .push(createMoveAnimation(1, 1, 0.0f, 0.16f, 0.0f, -3.0f, 0))
                .push(buildEffectTimeline(321, 2, 1, 8, 0.25f, 1.0f))
                .push(createMoveAnimation(3, 1, 0.0f, 0.16f, 0.0f, -3.0f, 0))
                .push(buildEffectTimeline(321, 2, 3, 8, 0.25f, 1.0f))
                .push(createMoveAnimation(5, 1, 0.0f, 0.16f, 0.0f, -3.0f, 0))
                .push(buildEffectTimeline(321, 2, 5, 8, 0.25f, 1.0f))
                .push(createMoveAnimation(7, 1, 0.0f, 0.16f, 0.0f, -3.0f, 0))
                .push(buildEffectTimeline(321, 2, 7, 8, 0.25f, 1.0f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1398, 5, 2, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1399, 5, 2, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1400, 5, 2, 0.0f, 0.9921875f, user))
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(1, 0))
                .push(createAlphaAnimation(3, 0))
                .push(createAlphaAnimation(5, 0))
                .push(createAlphaAnimation(7, 0))
                .end()
                .beginParallel()
                .push(createMoveAnimation(1, 5, 0.0f, 0.0f, 0.0f, 0.0f, 0))
                .push(createMoveAnimation(3, 5, 0.0f, 0.0f, 0.0f, 0.0f, 0))
                .push(createMoveAnimation(5, 5, 0.0f, 0.0f, 0.0f, 0.0f, 0))
                .push(createMoveAnimation(7, 5, 0.0f, 0.0f, 0.0f, 0.0f, 0))
                .end()
                .beginParallel()
                .end();
        // Until this start call, the nested timeline is only a description; starting it hands it
        // to the tween manager to be advanced.
        this.mainTimeline.start(this.getTweenManager());
        // The scene is given the already-running timeline.
        battleScene.setActionTimeline(mainTimeline);
        // The base class's self() is returned only after the timeline has been started and
        // registered.
        return super.self();
    }
}
