/*
 * Installs a sequence holding one empty parallel step as the scene's action timeline after
 * starting it on the tween manager. This gives an animation with no tweens of its own.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class EmptyAnimation extends BattleAnimation {
    public EmptyAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence().beginParallel().end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
