/*
 * Plays one visibility tween, built from the arguments 14 and 3, as the only child of a one-group
 * sequence. The timeline is started on the shared tween manager and handed to the battle scene as
 * the action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BlinkAnimation extends BattleAnimation {
    public BlinkAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createVisibilityAnimation(14, 3))
                .end();
        // Starting registers the timeline with the manager, which advances it on each update. The
        // scene is given this same started instance, and super.self() supplies the return value.
        this.mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}
