/*
 * Builds and starts a move animation whose first phase runs a slide-in, five hit recoils, a
 * delayed callback, alpha on 14, a material tween for type 4 and effect-316 tweens together. A
 * nested sequence starts 0.2 into that phase, reverses the material tween (.0f to .5f becomes .5f
 * to .0f) and moves 16. A second phase fades 14 out and plays the return. The timeline is kept in
 * mainTimeline, started on the tween manager and passed to the battle scene.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GlowOrbAnimation extends BattleAnimation {
    public GlowOrbAnimation(PartyPokemon animationUserPartyPokemon) {
        super(animationUserPartyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The hit-recoil fractions are written as ratios: for example, 25.0f/32.0f is 0.78125 and
        // 5.0f/8.0f is 0.625. The last argument of each hit-recoil call is this.user.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(1, .4f))
                .push(createHitRecoilAnimation((short) 1466, 1, 16, 0, 25.0f/32.0f,  this.user))
                .push(createHitRecoilAnimation((short) 1480, 2, 16, 500.0f, 5.0f /8.0f,  this.user))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 1000.0f, .0f, this.user))
                .push(createHitRecoilAnimation((short) 1511, 0, 16, 416.66666f, 25.0f/64.0f,  this.user))
                .push(createHitRecoilAnimation((short) 1475, 1, 16, 583.3333f, 127.0f/128.0f,  this.user))
                .push(createDelayedCallback(2, 1, 120, 0, 480.0f, 480.0f))
                .push(createAlphaAnimation(14, 1))
                .push(tweenMaterialsForType(4, .0f, .5f, .05f, 22912))
                .push(playAutoEffect(316))
                .push(buildEffectTimeline(316, 0, 11, 8, .5f, 1))
                .push(buildEffectTimeline(316, 1, 11, 8, .5f, 1))
                .push(buildEffectTimeline(316, 2, 11, 8, .5f, 1))
                .beginSequence()
                    .pushPause(.2f)
                    .beginParallel()
                        .push(tweenMaterialsForType(4, .5f, .0f, .05f, 22912))
                        .push(createMoveAnimation(16, 2, .032f, .016f, .30004883f, .0f, 3))
                    .end()
                .end()
            .end()

            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(.4f))
            .end()

            .beginParallel()
            .end();
        // Starting adds the mainTimeline to the tween manager, and the scene keeps it as well.
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
