/*
 * Builds the same timeline from both self() and chain(): a return animation and a scale of target
 * 18 in parallel, then a 1.25 pause, after which the matching base-class method is returned. The
 * two builders are written out separately, so a timing change made to one must also be made to the
 * other to keep the two paths alike.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DelayedFadeInAnimation extends BattleAnimation {

    public DelayedFadeInAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // createReturnAnimation(0.4f) runs alongside a scale of target 18, then come two empty steps and a
        // 1.25 pause. The timeline therefore completes no sooner than 1.25 after the first group
        // ends.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createScaleAnimation(18, 1, 0.0f, 0.256f, 1.0f, 1.0f, 0))
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .pushPause(1.25f)
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

    /**
     * This matches self() group for group and differs only in returning super.chain() rather than
     * super.self().
     */
    @Override
    public BattleAnimation chain() {
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createScaleAnimation(18, 1, 0.0f, 0.256f, 1.0f, 1.0f, 0))
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .pushPause(1.25f)
                .end()
                .beginParallel()
                .end();
        // The timeline is started before setActionTimeline, so the scene receives a timeline that
        // is already running on the tween manager.
        this.mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.chain();
    }
}
