package com.dortarix.switch_.u.l.y.poison;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PoisonCloudLarge extends BattleAnimation {

    public PoisonCloudLarge(PartyPokemon inUser) {
        super(inUser);
    }

    @Override
    public BattleAnimation self() {
        // Declared final so the anonymous TweenCallback below can reach it when the timeline runs.
        final ParticleEffect effect = loadEffect("poison/491");

        // No slide precedes the group, so the callback fires at the timeline's start. The two
        // pauses only offset the slide and the hit within the group, so the hit begins 0.245 after
        // the slide does.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public final void onEvent(int arg0, BaseTween<?> arg1) {
                        startEffect(effect);
                    }
                }))
                .beginSequence()
                    .pushPause(0.255f)
                    .push(createSlideInAnimation(1, 0.75f))
                .end()
                .beginSequence()
                    .pushPause(0.5f)
                    .push(createHitAnimation(targetSprite, 0.15f, 0.3f, 1.1f, 0.5f))
                .end()
            .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
