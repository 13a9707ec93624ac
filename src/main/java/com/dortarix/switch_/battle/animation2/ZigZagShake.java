/*
 * Zigzags userSprite around its build-time position, then slides in while a colour fade runs. Next
 * it plays NORMAL effect 0x26 and a set-target tween with 0x03, and ends with a hit and a single
 * shake on targetSprite together. Every step waits for the one before it, except within the two
 * parallel pairs.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ZigZagShake extends BattleAnimation {

    public ZigZagShake(PartyPokemon battler) {
        super(battler);
    }

    @Override
    public BattleAnimation self() {
        // All twelve targets are computed from pos when the timeline is built, not when each tween
        // runs. Each group of four visits (x - 0.5, z + 0.33), (x, z + 0.66), (x + 0.5, z + 0.33)
        // and then the captured position again. At 0.04 s a step, the three loops take 0.48 s.
        Vector3 pos = userSprite.position;

        mainTimeline = Timeline.createSequence()
                .push(createQuickSlideAnimation(0))
                .beginSequence() // Shake back and forth 3 times
                    .push(Tween.to(userSprite, 4, 0.04f).target(pos.x - 0.5f, pos.y, pos.z + 0.33f))
                    .push(Tween.to(userSprite, 4, 0.04f).target(pos.x, pos.y, pos.z + 0.66f))
                    .push(Tween.to(userSprite, 4, 0.04f).target(pos.x + 0.5f, pos.y, pos.z + 0.33f))
                    .push(Tween.to(userSprite, 4, 0.04f).target(pos.x, pos.y, pos.z))
                    .push(Tween.to(userSprite, 4, 0.04f).target(pos.x - 0.5f, pos.y, pos.z + 0.33f))
                    .push(Tween.to(userSprite, 4, 0.04f).target(pos.x, pos.y, pos.z + 0.66f))
                    .push(Tween.to(userSprite, 4, 0.04f).target(pos.x + 0.5f, pos.y, pos.z + 0.33f))
                    .push(Tween.to(userSprite, 4, 0.04f).target(pos.x, pos.y, pos.z))
                    .push(Tween.to(userSprite, 4, 0.04f).target(pos.x - 0.5f, pos.y, pos.z + 0.33f))
                    .push(Tween.to(userSprite, 4, 0.04f).target(pos.x, pos.y, pos.z + 0.66f))
                    .push(Tween.to(userSprite, 4, 0.04f).target(pos.x + 0.5f, pos.y, pos.z + 0.33f))
                    .push(Tween.to(userSprite, 4, 0.04f).target(pos.x, pos.y, pos.z))
                .end()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.5f))
                    .push(createColorFadeTo(0.6f, 0, 0.75f))
                .end()
                .push(createAnimationEffectTween(PokemonType.NORMAL, 0x26))
                .push(createSetTargetTween(0x03, 0f, 0.0f, true))
                .beginParallel()
                    .push(createHitAnimation(targetSprite, 0.0f, 0.1f, 1.5f, 0.5f))
                    .push(createShakeAnimation(targetSprite, 0f, 0.025f, 0.1f, 1))
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
