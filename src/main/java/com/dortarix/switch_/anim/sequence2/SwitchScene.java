/*
 * Offers two battle animations for the given party member: chain() with effect 383 and self() with
 * effect 384. Both use the same three-stage tween-engine shape: a slide-in with recoils and one
 * effect timeline, a block of further effect timelines, then the return, with 0.325 for both
 * slide-in and return. Each assigns the shared mainTimeline, starts it, passes it to battleScene
 * and returns the matching superclass method.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SwitchScene extends BattleAnimation {

    public SwitchScene(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation chain() {
        // createAlphaAnimation(16, 1) in the middle block is balanced by (16, 0) in the last. The
        // two recoils with fourth argument 500 are scheduled at the same value, so they line up.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.325f))
                    .push(playAutoEffect(383))
                    .push(createHitRecoilAnimation((short) 1510, 1, 16, 0,   230f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1541, 2, 16, 500, 200f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1475, 1, 16, 500, 230f / 256f, user))
                    .push(buildEffectTimeline(383, 3, 9, 11, 0.5f, 1f))
                .end()
                .beginParallel()
                    .push(buildEffectTimeline(383, 1, 11, 8, 0.5f, 1f))
                    .push(buildEffectTimeline(383, 0, 11, 8, 0.5f, 1f))
                    .push(createAlphaAnimation(16, 1))
                    .push(buildEffectTimeline(383, 2, 11, 8, 0.5f, 1f))
                    .push(createScaleAnimation(16, 2, 0.032f, 0.064f, 0.30004883f, -0.30004883f, 1))
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(16, 0))
                    .push(createReturnAnimation(0.325f))
                .end()
                .beginParallel().end();

        // Starting before handing over means battleScene receives a running timeline; nothing may
        // be pushed after this.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.chain();
    }

    @Override
    public BattleAnimation self() {
        // self() pairs createColorAnimation calls with 31 << 5, which is 992, in place of alpha.
        // The middle block passes 0 then 0.625 as third and fourth arguments, and the last block
        // swaps them, so both must change together.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.325f))
                    .push(playAutoEffect(384))
                    .push(createHitRecoilAnimation((short) 1510, 1, 16, 0,   230f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1471, 2, 16, 666.6667f, 200f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1452, 1, 16, 500, 230f / 256f, user))
                    .push(buildEffectTimeline(384, 3, 9, 11, 0.5f, 1f))
                .end()
                .beginParallel()
                    .push(buildEffectTimeline(384, 0, 11, 8, 0.5f, 1f))
                    .push(buildEffectTimeline(384, 1, 11, 8, 0.5f, 1f))
                    .push(buildEffectTimeline(384, 2, 11, 8, 0.25f, 1f))
                    .push(createColorAnimation(16, 0.75f, 0, 0.625f, 31 << 5))
                .end()
                .beginParallel()
                    .push(createColorAnimation(16, 0.75f, 0.625f, 0, 31 << 5))
                    .push(createReturnAnimation(0.325f))
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
