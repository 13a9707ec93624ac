/*
 * Animates a move in three stages: a slide-in, then recoils plus effect 564 layers with a delayed
 * alpha and scale pulse, then a joint fade-out and return. The timeline is started on the
 * inherited tween manager and handed to the battle scene.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PulseOutAnimation extends BattleAnimation {
    public PulseOutAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The three recoils start with fourth arguments 0, 333.33334 and 500. The alpha fade-in
        // and scale, whose fifth and sixth arguments are -0.19995117 and 0.19995117, wait 0.4s
        // through the nested sequence while the effect layers start immediately.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1535, 1, 16, 0.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short)1415, 2, 16, 333.33334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 500.0f, 0.859375f, user))
                .push(playAutoEffect(564))
                .push(buildEffectTimeline(564, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(564, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(564, 2, 11, 8, 0.5f, 1.0f))
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.048f, -0.19995117f, 0.19995117f, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        // Nothing may be pushed onto the timeline after this start call.
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
