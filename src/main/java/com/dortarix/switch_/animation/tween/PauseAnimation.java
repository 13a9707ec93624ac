/*
 * Holds for 0.6 and does nothing else. The sequence has one parallel group containing only a
 * pause, plus a trailing empty group, so its length is the pause alone. It is started on the tween
 * manager and set on the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PauseAnimation extends BattleAnimation {

    public PauseAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
