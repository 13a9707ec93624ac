/*
 * Runs seven identical scale calls at once on the odd targets 1 through 13, then starts the
 * timeline and sets it as the battle scene's action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SevenBarEffect extends BattleAnimation {

    public SevenBarEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // 1/2f is float division and equals 0.5f, so every call gets 0.5 for both its fifth and
        // sixth arguments. All seven start together, so the group lasts as long as one of these
        // tweens, since they share the same 0.032 and 0.192.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(createScaleAnimation(1, 1, 0.032f, 0.192f, 1/2f, 0.5f, 0))
                .push(createScaleAnimation(3, 1, 0.032f, 0.192f, 1/2f, 0.5f, 0))
                .push(createScaleAnimation(5, 1, 0.032f, 0.192f, 1/2f, 0.5f, 0))
                .push(createScaleAnimation(7, 1, 0.032f, 0.192f, 1/2f, 0.5f, 0))
                .push(createScaleAnimation(9, 1, 0.032f, 0.192f, 1/2f, 0.5f, 0))
                .push(createScaleAnimation(11, 1, 0.032f, 0.192f, 1/2f, 0.5f, 0))
                .push(createScaleAnimation(13, 1, 0.032f, 0.192f, 1/2f, 0.5f, 0))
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
