/*
 * Drives a multi-stage animation on target 14 as an eighteen-group Tween Engine sequence, started
 * on the tween manager and then set as the battle scene's action timeline. Group 0 calls
 * createVisibilityAnimation(14, 3) and waits 0.6. Group 1 runs scale, move, alpha and recoil
 * tweens, starts effects 321 and 48, and schedules two delayed sub-sequences. Groups 2 and 3 run
 * further color, scale and move tweens along with effect 321's timeline, and group 4 fires three
 * recoils at once. Groups 5 to 14 and 17 are empty and add no time. Group 15 applies alpha 0, and
 * group 16 waits 0.6 beside a final move.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MultiStageEffect extends BattleAnimation {

    public MultiStageEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Both nested sequences in group 1 begin when the group begins, so their 0.5 pauses
        // overlap rather than add up. The second sequence's recoil, effect 3, color, scale and
        // createVisibilityAnimation(14, 4) therefore start 0.5 in, not 1.0. The first sequence
        // ends in an empty group and only keeps group 1 open for at least 0.5. The move tweens
        // with second argument 1 have fifth arguments 4, -1 and -3, which sum to 0. The scale
        // tween goes to 1.1999512 with 0.512, then to 1 with 0.256.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(createVisibilityAnimation(14, 3))
                .pushPause(0.6f)
                .end()
                // timelineGroup 1 (parallel)
                .beginParallel()
                .push(createScaleAnimation(14, 0, 0f, 0f, 0f, 0f, 0))
                .push(createMoveAnimation(14, 1, 0f, 0.016f, 0f, 4f, 0))
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(321))
                .push(createHitRecoilAnimation((short) 1382, 1, 14, 0f, 0.9921875f, this.user))
                .push(playAutoEffect(48))
                .push(buildEffectTimeline(48, 0, 9, 8, 0.4f, 1f))
                // nested sequence
                .beginSequence()
                .pushPause(0.5f)
                .beginParallel()
                .end()
                .end()
                // nested sequence
                .beginSequence()
                .pushPause(0.5f)
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1383, 5, 14, 0f, 0.9921875f, this.user))
                .push(playAutoEffect(3))
                .push(buildEffectTimeline(3, 9, 8, 16384, 0f, 1f))
                .push(createColorAnimation(14, 0.25f, 1f, 1f, 32767))
                .push(createScaleAnimation(14, 1, 0f, 0.512f, 1.1999512f, 1.1999512f, 0))
                .push(createVisibilityAnimation(14, 4))
                .end()
                .end()
                .end()
                // timelineGroup 2 (parallel)
                .beginParallel()
                .push(createColorAnimation(14, 0.5f, 1f, 0f, 32767))
                .push(createScaleAnimation(14, 1, 0f, 0.256f, 1f, 1f, 0))
                .push(createMoveAnimation(14, 1, 0f, 0.256f, 0f, -1f, 0))
                .end()
                // timelineGroup 3 (parallel)
                .beginParallel()
                .push(createMoveAnimation(14, 1, 0f, 0.16f, 0f, -3f, 0))
                .push(buildEffectTimeline(321, 2, 9, 8, 0.25f, 1f))
                .end()
                // timelineGroup 4 (parallel)
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1398, 5, 14, 0f, 0.9921875f, this.user))
                .push(createHitRecoilAnimation((short) 1399, 5, 14, 0f, 0.9921875f, this.user))
                .push(createHitRecoilAnimation((short) 1400, 5, 14, 0f, 0.9921875f, this.user))
                .end()
                // timelineGroup 5 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 6 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 7 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 8 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 9 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 10 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 11 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 12 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 13 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 14 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 15 (parallel)
                .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .end()
                // timelineGroup 16 (parallel)
                .beginParallel()
                .pushPause(0.6f)
                .push(createMoveAnimation(14, 5, 0f, 0f, 0f, 0f, 0))
                .end()
                // timelineGroup 17 (parallel)
                .beginParallel()
                .end()
                ;
        // The timeline's earliest end comes after group 16, whose 0.6 pause keeps it open even
        // though its move tween has all-zero values.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
