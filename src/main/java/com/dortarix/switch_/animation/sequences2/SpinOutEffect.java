/*
 * Builds and starts a Tween Engine timeline for the given PartyPokemon. It waits 0.6 s, plays a
 * recoil with a move on target 14, slides in, and fires effect 617 with recoils, an alpha fade-in
 * and a scale. It ends with the return animation and an alpha fade-out.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SpinOutEffect extends BattleAnimation {
    public SpinOutEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The move on target 14 uses 1.0 and 0.0 as its fifth and sixth arguments and is not
        // reversed later in this method. Elements 0, 1 and 2 of effect 617 all start together,
        // right after a single playAutoEffect(617).
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)1413, 1, 14, 0.0f, 0.9375f, user))
                .push(createMoveAnimation(14, 2, 0.032f, 0.032f, 1.0f, 0.0f, 1))
            .end()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)1421, 1, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1424, 1, 16, 333.33334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1448, 2, 16, 333.33334f, 0.859375f, user))
                .push(playAutoEffect(617))
                .push(buildEffectTimeline(617, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(617, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(617, 2, 11, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 4))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end()
        ;

        // Start the timeline
        mainTimeline.start(getTweenManager());
        // Register the running timeline
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
