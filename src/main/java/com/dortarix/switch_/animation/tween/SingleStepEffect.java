/*
 * Builds a one-group sequence holding only createVisibilityAnimation(14, 4), starts it on the
 * tween manager and sets it as the battle scene's action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SingleStepEffect extends BattleAnimation {

    public SingleStepEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // With a single child, the group, and so the whole timeline, lasts exactly as long as that
        // one tween.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(createVisibilityAnimation(14, 4))
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
