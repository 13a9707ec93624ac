package com.dortarix.switch_.u.l.y.poison;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PoisonBurstFlash extends BattleAnimation {

    public PoisonBurstFlash(PartyPokemon inUser) {
        super(inUser);
    }

    @Override
    public BattleAnimation self() {
        // Loaded before the timeline is built and declared final so the anonymous callback can
        // capture it.
        final ParticleEffect effect = loadEffect("poison/440");

        // repeat(4, 0.05f) plays the hit once plus four repeats, 0.05 apart, all starting 0.5
        // after the slide ends. The second color tween waits for the first plus a 0.5 pause before
        // its fourth argument is set back to 1.0.
        mainTimeline = Timeline.createSequence()
            .push(createQuickSlideAnimation(1))
            .beginParallel()
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public final void onEvent(int arg0, BaseTween<?> arg1) {
                        // Tween.call fires as soon as the parallel group opens, which is right
                        // after createQuickSlideAnimation ends.
                        startEffect(effect);
                    }
                }))
                .beginSequence()
                    .pushPause(0.5f)
                    .push(createHitAnimation(targetSprite, 0.05f, 0.075f, 1.1f, 0.75f).repeat(4, 0.05f))
                .end()
                .beginSequence()
                    .pushPause(0.75f)
                    .push(createColorTween(targetSprite, 0.3f, 0.66f, 0.12f, 0.69f, 0.8f))
                    .pushPause(0.5f)
                    .push(createColorTween(targetSprite, 0.3f, 1.0f, 1.0f, 1.0f, 0.0f))
                .end()
            .end();
                
        
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        
        return super.self();
    }

}
