/*
 * Builds one sequence of a slide, the GRASS effect, a 0.825 s pause and a hit on the target, then
 * starts it and sets it as the battle scene's action timeline.
 */
package com.dortarix.switch_.battle.animation.grass;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GrassSwirlAnimation extends BattleAnimation {

    public GrassSwirlAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The closing parallel group holds only the hit, so it behaves like the hit alone. Any
        // tween added inside it would start at the same moment as the hit.
        mainTimeline = Timeline.createSequence()
                .push(createSlideInAnimation(1, 0.5f))
                .push(createAnimationEffectTween(PokemonType.GRASS, 167 + 181))
                .pushPause(0.825f)
                .beginParallel()
                    .push(createHitAnimation(this.targetSprite, 0.0f, 0.1f, 0.75f, 1.4f))
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
