/*
 * Runs a move animation as a Universal Tween Engine sequence: a slide-in group, a main group, then
 * return with alpha 0 together, then two empty groups that add no time. self() stores it in
 * mainTimeline, starts it, passes it to battleScene and returns the superclass self() result.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Battle move animation built from a single tween timeline.
 */
public class ImpactAnimation extends BattleAnimation {

    public ImpactAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Effect 623's two layers differ only in the fifth argument, 0.75 against 0.25. The alpha
        // and move tweens start at the same moment as the effects because they share the second
        // group, and the return waits for the longest of them.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1848, 1, 14, 0.0f, 0.546875f, user))
                    .push(createHitRecoilAnimation((short) 1642, 2, 14, 666.6667f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short) 1642, 2, 14, 1166.6666f, 0.9921875f, user))
                    .push(playAutoEffect(623))
                    .push(buildEffectTimeline(623, 0, 9, 8, 0.75f, 1.0f))
                    .push(buildEffectTimeline(623, 1, 9, 8, 0.25f, 1.0f))
                    .push(createAlphaAnimation(16, 1))
                    .push(createMoveAnimation(14, 2, 0.016f, 0.096f, 1.0f, 0.0f, 3))
                .end()
                .beginParallel()
                    .push(createReturnAnimation(0.4f))
                    .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .end();
        // Starting adds the timeline to the manager from getTweenManager, and it advances only as
        // that manager is updated.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
