/*
 * Builds and starts a move animation whose first parallel phase does most of the work. A slide-in,
 * alpha and a type 4 material tween start at once. A nested group 0.4 in adds a second slide, five
 * recoil steps and effects 219, and another nested group at 0.6 adds a move. A restore phase then
 * reverses material and alpha and returns, and an empty group closes the sequence.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PauseFlashSequence extends BattleAnimation {

    public PauseFlashSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The first phase ends only after both delayed groups finish, so it lasts at least 0.6
        // plus the move tween. The second slide starts at 0.4, the same value the first slide-in
        // receives. Type 4 runs 0 to 0.75 and later 0.75 to 0, with 32592 kept as the last
        // argument in both calls, and alpha 14 is set to 1 and later to 0.
        mainTimeline = Timeline.createSequence()
                // Initialize:
                .beginParallel()
                    .push(createSlideInAnimation(0, 0.4f))
                    .push(createAlphaAnimation(14, 1))
                    .push(tweenMaterialsForType(4, 0f, 0.75f, 0.05f, 32592))
                    // Delayed
                    .beginSequence()
                        .pushPause(0.4f)
                        .beginParallel()
                            .push(createSlideInAnimation(1, 0.8f))
                            .push(createHitRecoilAnimation((short) 1450, 1, 14, 0f, 90f / 128, user))
                            .push(createHitRecoilAnimation((short) 1376, 1, 14, 2450f / 3, 0f, user))
                            .push(createHitRecoilAnimation((short) 1488, 2, 16, 2500f / 6, 15f / 16, user))
                            .push(createHitRecoilAnimation((short) 1488, 2, 16, 2000f / 3, 15f / 16, user))
                            .push(createHitRecoilAnimation((short) 1516, 1, 16, 2500f / 6, 100f / 128, user))
                            .push(playAutoEffect(219))
                            .push(buildEffectTimeline(219, 0, 9, 11, .5f, 1f))
                            .push(buildEffectTimeline(219, 1, 11, 8, .5f, 1f))
                            .push(buildEffectTimeline(219, 2, 11, 8, .5f, 1f))
                        .end()
                    .end()
                    // Delayed
                    .beginSequence()
                        .pushPause(0.6f)
                        .beginParallel()
                            .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3))
                        .end()
                    .end()
                .end()
                // Deinitialize
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0.75f, 0f, 0.05f, 32592))
                    .push(createAlphaAnimation(14, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
                // End
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
