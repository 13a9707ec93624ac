/*
 * Runs createReturnAnimation(0.4f) together with createScaleAnimation(18, ...), then an empty
 * block. The timeline is started before it is registered with the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class QuickFlashAnimation extends BattleAnimation {

    public QuickFlashAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Both first-block tweens start at once, and the block ends when the longer one finishes.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(createReturnAnimation(0.4f))

                .push(createScaleAnimation(18, 1, 0.0f, 0.256f, 1.0f, 1.0f, 0))

                .end()

                .beginParallel()

                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
