package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Both groups are empty, so the timeline has zero total duration. It only registers with the tween
 * manager and the scene.
 */
public class EmptyTimelineAnimation extends BattleAnimation {
    public EmptyTimelineAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        this.mainTimeline = Timeline.createSequence()
                .beginParallel().end()
                .beginParallel().end();
        this.mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}
