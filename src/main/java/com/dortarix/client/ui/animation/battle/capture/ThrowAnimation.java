/*
 * A battle animation whose self() builds a two-step timeline: it sets the user sprite fully
 * transparent, then fades it in over 0.3 s. The timeline is started on the tween manager and
 * handed to the battle scene before super.self() runs.
 */
package com.dortarix.client.ui.animation.battle.capture;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * A Pokémon sent into battle comes out of its ball: it appears from nothing. The ball itself and
 * the side it is thrown from are not drawn by this scene.
 */
public class ThrowAnimation extends BattleAnimation {

    public ThrowAnimation(PartyPokemon monster, boolean ownSide) {
        super(monster);
    }

    @Override
    public BattleAnimation self() {
        // Type 9 is the sprite's alpha.
        mainTimeline = Timeline.createSequence()
                .push(Tween.set(userSprite, 9).target(0f))
                .push(Tween.to(userSprite, 9, 0.3f).target(1f));
        // Starting before the hand-off means the scene receives a timeline that is already
        // running.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
