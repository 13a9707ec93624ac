/*
 * Chains a move animation in two rounds, each opened by a slide-in: first with argument 0, then
 * with argument 1. Each slide-in is followed by its own group of recoils and effect 546 layers. A
 * shared fade-out and return closes the timeline, which is started on the inherited tween manager
 * and passed to the battle scene.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class GridFadeAnimation extends BattleAnimation {
    public GridFadeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Round one plays effect 546 layers 0 to 2 with third argument 9. Round two plays layer 3
        // with 11 and fires five 1420 recoils whose fourth argument steps by 83.333336: 0, 83.33,
        // 166.67, 250 and 333.33. Because each round is its own parallel group, round two's
        // slide-in waits for the longest round-one child to finish.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1504, 1, 14, 0.0f, 0.46875f, user))
                .push(createHitRecoilAnimation((short)1752, 2, 14, 0.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short)1433, 2, 14, 1000.0f, 0.390625f, user))
                .push(createHitRecoilAnimation((short)1433, 1, 14, 1333.3334f, 0.15625f, user))
                .push(playAutoEffect(546))
                .push(buildEffectTimeline(546, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(546, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(546, 2, 9, 8, 0.5f, 1.0f))
                .end()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1420, 2, 16, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1420, 2, 16, 83.333336f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1420, 2, 16, 166.66667f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1420, 2, 16, 250.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1420, 2, 16, 333.33334f, 0.8984375f, user))
                .push(createAlphaAnimation(16, 1))
                .push(buildEffectTimeline(546, 3, 11, 8, 0.5f, 1.0f))
                .push(createMoveAnimation(16, 2, 0.016f, 0.016f, 0.19995117f, 0.0f, 8))
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        // Must follow the last push, since a started timeline cannot take more children.
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
