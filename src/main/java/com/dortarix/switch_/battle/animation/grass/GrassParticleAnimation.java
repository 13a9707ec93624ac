/*
 * Drives a grass animation around a particle effect. The effect is loaded when self() builds the
 * timeline, but it only starts from a callback fired when the timeline reaches it. That callback
 * sits at the start of the first parallel group, alongside a material tween and a two-step tint of
 * the user sprite. Once that group finishes, the materials are tweened back, and the timeline is
 * set as the scene's action timeline.
 */
package com.dortarix.switch_.battle.animation.grass;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GrassParticleAnimation extends BattleAnimation {

    public GrassParticleAnimation(PartyPokemon userPokemon) {
        super(userPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The anonymous callback below captures this local, so it must stay effectively final.
        ParticleEffect particleEffect = loadEffect("grass/71");

        // The inner sequence has two 1.25 s pauses, one before each tint, so the second tint
        // begins no earlier than 2.5 s into the group. The closing material tween waits until that
        // tint has finished.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(tweenAllMaterials(0.5f, 0.0f, 0.0f, 0.0f, 0.8f))
                    .push(Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            startEffect(particleEffect);
                        }
                    }))
                    .beginSequence()
                        .pushPause(1.25f)
                        .push(createColorTween(userSprite, 0.3f, 1.0f, 1.0f, 1.0f, 0.8f))
                        .pushPause(1.25f)
                        .push(createColorTween(userSprite, 0.3f, 1.0f, 1.0f, 1.0f, 0.0f))
                    .end()
                .end()
                .push(tweenAllMaterials(0.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
