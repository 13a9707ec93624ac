/*
 * Plays a three-group tween sequence for the user. Materials of type 4 go from 0 to 0.75 during a
 * 0.25 slide-in. The main group fires effect 0x126 on several layers and staggers layer 1 every
 * 0.2s, adding a second slide-in, alpha on target 16, and late recoils with scaling. The closing
 * group returns, takes materials back from 0.75 to 0 and sets alpha 0 on 16. Because the groups
 * run in sequence, the restore happens only after the longest staggered branch ends.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class RaiseAnimation extends BattleAnimation {

    public RaiseAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each nested beginSequence pauses and then runs its parallel group, so layer-1 effects
        // start at 0, 0.2, 0.4, 0.6 and 0.8s into the group. The pause 1.0s branch adds two 1482
        // recoils with fourth arguments 0 and 333.33 (1000/3f), and fifth argument 0.015625 × 62.5
        // = 0.9765625. It also scales target 16 by +0.100097656 and -0.100097656. The first 1483
        // recoil uses 0.015625 × 40 = 0.625. The closing tweenMaterialsForType reverses the
        // opening call's second and third arguments with the same 0.075 and 0x0.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.075f, 0x0))
                .push(createSlideInAnimation(0, 0.25f))
            .end()
            .beginParallel()
                .push(playAutoEffect(0x126))
                .push(createHitRecoilAnimation((short) 1483, 2, 16, 0, 0.015625f * 40f, user))
                .push(buildEffectTimeline(0x126, 2, 9, 11, 0.5f, 1f))
                .push(buildEffectTimeline(0x126, 3, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x126, 1, 9, 11, 0.5f, 1f))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x126, 1, 9, 11, 0.5f, 1f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.4f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x126, 1, 9, 11, 0.5f, 1f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x126, 1, 9, 11, 0.5f, 1f))
                        .push(createSlideInAnimation(1, 0.25f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.8f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x126, 1, 9, 11, 0.5f, 1f))
                        .push(buildEffectTimeline(0x126, 0, 11, 8, 0.5f, 1f))
                        .push(createAlphaAnimation(16, 1))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.0f)
                    .beginParallel()
                        .push(createHitRecoilAnimation((short) 1482, 1, 16, 0, 0.015625f * 62.5f, user))
                        .push(createHitRecoilAnimation((short) 1482, 2, 16, 1000 / 3f, 0.015625f * 62.5f, user))
                        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.100097656f, -0.100097656f, 0x6))
                    .end()
                .end()
            .end()

            .beginParallel()
                .push(createReturnAnimation(0.25f))
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.075f, 0x0))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end();

        // The timeline is started on the tween manager before it is handed to battleScene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
