/*
 * Builds a timeline whose only step is an empty parallel block, starts it and hands it to the
 * battle scene as this animation.
 */
package com.dortarix.switch_.client.battle.animation.moves.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class EmptyMoveAnim extends BattleAnimation {
    public EmptyMoveAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // An empty parallel block has no children, so the whole timeline has zero duration.
        mainTimeline = Timeline.createSequence().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
