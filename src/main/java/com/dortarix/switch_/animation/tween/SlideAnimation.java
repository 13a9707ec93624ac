/*
 * Switches the background to 42 and sets flag 2, moves the camera with createCameraTween(1, 256,
 * 0, 0.512f), then clears flag 2. Each step sits in its own parallel group, so the steps happen
 * strictly in that order.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SlideAnimation extends BattleAnimation {

    public SlideAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Flag 2 is cleared in a group later than the camera tween, so it stays set for the whole
        // camera move. The empty group between the two adds no time.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createBackgroundTween(42))
                .push(createSetFlagTween(2, true))
                .end()
                .beginParallel()
                .push(createCameraTween(1, 256, 0, 0.512f))
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .push(createSetFlagTween(2, false))
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
