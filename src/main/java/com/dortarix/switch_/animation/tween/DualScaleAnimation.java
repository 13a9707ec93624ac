/*
 * Scales targets 19 and 20 at the same moment, with the same 0.0 to 0.256 arguments and end values
 * of about 0.65 and 0.725. The timeline is then started and set as the scene's action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DualScaleAnimation extends BattleAnimation {

    public DualScaleAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Both scales sit in one parallel group, so the group ends when the longer of the two
        // ends; the empty group after it adds nothing.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createScaleAnimation(19, 1, 0.0f, 0.256f, 0.64990234f, 0.64990234f, 0))
                .push(createScaleAnimation(20, 1, 0.0f, 0.256f, 0.72509766f, 0.72509766f, 0))
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
