/*
 * Starts the WATER effect, a delayed slide and a hit on the target together in a single parallel
 * group, with the hit held back 0.4 s by its own inner sequence. The timeline is started and set
 * as the scene's action timeline.
 */
package com.dortarix.switch_.battle.animation.water;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WaterSplashAnimation extends BattleAnimation {

    public WaterSplashAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The outer sequence holds only this group, so the animation lasts as long as the group's
        // longest member.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createAnimationEffectTween(PokemonType.WATER, 22 + 33))
                    .push(createDelayedSlideAnimation(1, 0.5f, 0.3f))
                    .beginSequence()
                        .pushPause(0.4f)
                        .push(createHitAnimation(this.targetSprite, 0.05f, 0.075f, 0.75f, 1.25f))
                    .end()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
