package com.dortarix.switch_.u.l.y.poison;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PoisonCloudSmall extends BattleAnimation {

    public PoisonCloudSmall(PartyPokemon inUser) {
        super(inUser);
    }

    @Override
    public BattleAnimation self() {
        // Declared final so the anonymous TweenCallback can capture it.
        final ParticleEffect effect = loadEffect("poison/51");

        // The hit starts 0.1 after the slide starts (0.85 minus 0.75), so the two overlap. The
        // group ends only when the longer of them finishes.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public final void onEvent(int arg0, BaseTween<?> arg1) {
                        startEffect(effect);
                    }
                }))
                .beginSequence()
                    .pushPause(0.75f)
                    .push(createSlideInAnimation(1, 0.75f))
                .end()
                .beginSequence()
                    .pushPause(0.85f)
                    .push(createHitAnimation(targetSprite, 0.3f, 0.5f, 1.1f, 0.5f))
                .end()
            .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
