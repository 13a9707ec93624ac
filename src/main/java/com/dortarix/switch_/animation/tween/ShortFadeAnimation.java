/*
 * Plays createScaleAnimation(18, 1, ...) in the first block, then an empty block. The timeline is
 * started on the tween manager before it is registered with the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ShortFadeAnimation extends BattleAnimation {

    public ShortFadeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The trailing empty block contributes no time, so the length equals the scale tween's.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(createScaleAnimation(18, 1, 0.0f, 0.112f, 1.0f, 1.0f, 0))

                .end()

                .beginParallel()

                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
