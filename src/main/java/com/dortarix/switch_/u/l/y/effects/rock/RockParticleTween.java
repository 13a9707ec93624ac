/*
 * Builds a rock battle animation from a particle effect loaded in self(), not from
 * createAnimationEffectTween. After a quick slide, a callback tween starts the effect. A slide-in
 * is then offset 1.9s and a repeated hit 2.25s from the start of that parallel block. self()
 * starts the timeline and hands it to battleScene.
 */
package com.dortarix.switch_.u.l.y.effects.rock;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class RockParticleTween extends BattleAnimation {
    public RockParticleTween(PartyPokemon executor) {
        super(executor);
    }


    @Override
    public BattleAnimation self() {
        // The effect is loaded once while the chain is built, and the anonymous callback captures
        // this final local.
        final ParticleEffect effect = loadEffect("rock/246");

        // repeat(3, 0.05f) plays the hit four times with 0.05s between plays. The parallel block
        // ends after the later of the slide-in and the last hit.
        mainTimeline = Timeline.createSequence()
        .push(createQuickSlideAnimation(0))
        .beginParallel()
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        startEffect(effect);
                    }
                }))
        .beginSequence().pushPause(1.9f).push(createSlideInAnimation(1, 1f)).end()
        .beginSequence().pushPause(2.25f)
                        .push(createHitAnimation(targetSprite, 0.05f, 0.075f, 1.1f, 0.75f).repeat(3, 0.05f))
        .end()
        .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
