/*
 * Starts an animation whose timeline holds only one empty parallel group, then passes it to the
 * battle scene through the same start and hand-over steps as the other sequences.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class EmptySequence extends BattleAnimation {
    public EmptySequence(PartyPokemon pokemon) { super(pokemon); }
    @Override public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
        .beginParallel().end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
