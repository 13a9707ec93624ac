/*
 * Builds the self() timeline for one move as eleven sequential groups. Four short opening groups
 * alternate type-4 material calls with 0 and 0.75 and then the reverse, all with 31710, and two of
 * these groups also hold a recoil call. A slide-in group with effect 346 piece 0, recoil calls and
 * a delayed callback follows. Later groups pair a move tween and a material call, run a second
 * slide-in, play pieces 1 and 2 with alpha and scale tweens, and close with the alpha call with 0
 * and the return. The timeline is started on the tween manager and handed to battleScene.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TremorAnimation extends BattleAnimation {

    public TremorAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each material call is in its own group, alone or with recoil calls, so each one starts
        // only after the previous group ends and none of them overlap. Merging these groups would
        // make them run at the same time. Material type 4 is called six times with 0 and 0.75 in
        // alternating order, so the call beside the second slide-in passes the reversed pair.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0f, 0.75f, 0.05f, 31710))
                    .push(createHitRecoilAnimation((short)1485, 1, 2, 0f, 0.78125f, user))
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0.75f, 0f, 0.05f, 31710))
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0f, 0.75f, 0.05f, 31710))
                    .push(createHitRecoilAnimation((short)1485, 1, 2, 0f, 0.78125f, user))
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0.75f, 0f, 0.05f, 31710))
                .end()
                .beginParallel()
                    .push(createSlideInAnimation(0, 0.4f))
                    .push(playAutoEffect(346))
                    .push(buildEffectTimeline(346, 0, 9, 8, 0.5f, 1.0f))
                    .push(createHitRecoilAnimation((short)1487, 1, 14, 0f, 0.859375f, user))
                    .push(createHitRecoilAnimation((short)1376, 1, 14, 1333.3334f, 0f, user))
                    .push(createDelayedCallback(1, 1, 110, 0, 960f, 320f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short)1486, 1, 2, 250f, 0.8984375f, user))
                    .push(createHitRecoilAnimation((short)1432, 2, 2, 250f, 0.8984375f, user))
                    .push(createMoveAnimation(14, 2, 0.016f, 0.096f, 1.0f, 0f, 1))
                    .push(tweenMaterialsForType(4, 0f, 0.75f, 0.05f, 31710))
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0.75f, 0f, 0.05f, 31710))
                    .push(createSlideInAnimation(1, 0.35f))
                .end()
                .beginParallel()
                    .push(buildEffectTimeline(346, 1, 11, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(346, 2, 11, 8, 0.5f, 1.0f))
                    .push(createAlphaAnimation(16, 1))
                    .push(createScaleAnimation(16, 2, 0.0f, 0.032f, -0.30004883f, 0.30004883f, 1))
                    .push(createHitRecoilAnimation((short)1475, 1, 16, 0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short)1420, 2, 16, 0f, 0.859375f, user))
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(16, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel().end();

        // The last group runs the alpha call with 0 and the return together, after pieces 1 and 2
        // and every other child of the preceding group have finished.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
