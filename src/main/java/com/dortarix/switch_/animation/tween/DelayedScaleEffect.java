/*
 * Runs a single scale tween on target 18 inside a two-group Tween Engine sequence, then starts the
 * timeline and gives it to the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DelayedScaleEffect extends BattleAnimation {

    public DelayedScaleEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The 0.4 pause shares a parallel group with the scale tween, so it does not delay that
        // tween; it only keeps the group from ending before 0.4.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .pushPause(0.4f)
                .push(createScaleAnimation(18, 1, 0f, 0.256f, 1f, 1f, 0))
                .end()
                // timelineGroup 1 (parallel)
                .beginParallel()
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
