/*
 * Moves userSprite through a short dance relative to its position at build time, then runs tween
 * type 8 to (1, 1, 1, 0). Only after that does NORMAL effect 0x1F2 play. The second quick slide
 * runs in parallel with the last three position steps, which take 0.3 s at 0.1 s each, so both
 * finish before the type 8 tween starts.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class StepDance extends BattleAnimation {

    public StepDance(PartyPokemon battler) {
        super(battler);
    }

    @Override
    public BattleAnimation self() {
        // pos refers to the live position vector, but every target is computed now, while the
        // timeline is built. Offsets are therefore taken from where the sprite stands before the
        // first quick slide runs; for example, the first step goes to x - 0.5, z + 0.33 over 0.1
        // s.
        Vector3 pos = userSprite.position;

        mainTimeline = Timeline.createSequence()
            .push(createQuickSlideAnimation(0))
            .beginSequence()
                .push(Tween.to(userSprite, 4, 0.1f).target(pos.x - 0.5f, pos.y, pos.z + 0.33f))
                .push(Tween.to(userSprite, 8, 0.15f).target(1, 1, 1, 0.8f))
                .push(Tween.to(userSprite, 4, 0.15f).target(pos.x, pos.y, pos.z + 0.66f))
                .push(Tween.to(userSprite, 4, 0.15f).target(pos.x + 0.5f, pos.y, pos.z + 0.33f))
                .beginParallel()
                    .push(createQuickSlideAnimation(1))
                    .beginSequence()
                        .push(Tween.to(userSprite, 4, 0.1f).target(pos.x + 0.66f, pos.y, pos.z))
                        .push(Tween.to(userSprite, 4, 0.1f).target(pos.x, pos.y, pos.z - 0.33f))
                        .push(Tween.to(userSprite, 4, 0.1f).target(pos.x, pos.y, pos.z))
                    .end()
                 .end()
                 .push(Tween.to(userSprite, 8, 0.25f).target(1, 1, 1, 0))
             .end()
             .beginParallel()
                .push(createAnimationEffectTween(PokemonType.NORMAL, 0x1F2))
            .end();

        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
