/*
 * Offers chain() and self(), which build the same timeline: a return and scale tween, two empty
 * blocks, a 1.25 pause and an empty block. Each one starts that timeline and registers it with the
 * battle scene. They differ only in which base method supplies the returned value.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ShortTimedAnimation extends BattleAnimation {

    public ShortTimedAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * Each call reassigns the inherited mainTimeline and starts a new timeline, so calling chain()
     * after self(), or twice, sets up a second timeline instead of reusing the first. Changes to
     * the timeline here must be mirrored in self().
     */
    @Override
    public BattleAnimation chain() {
        mainTimeline = Timeline.createSequence()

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

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.chain();
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()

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

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
