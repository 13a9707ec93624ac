/*
 * Builds and starts a move animation as a sequence of five non-empty steps: a bare pause of 0.6; a
 * phase of hit recoils, a delayed callback, scaling of 14 and effect-519 tweens; a slide-in; a
 * phase that shows and scales 16 with more recoils and effects; and a final step that fades 16
 * out. The timeline is stored in mainTimeline, started on the tween manager and handed to the
 * battle scene.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ImpactRingAnimation extends BattleAnimation {
    public ImpactRingAnimation(PartyPokemon animationUserPartyPokemon) {
        super(animationUserPartyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // In the last non-empty step, the 0.6 pause and the alpha tween are siblings inside a
        // parallel, so the alpha tween starts at once and the step lasts at least 0.6. The scaling
        // of 16 in the step before it starts 0.2 into that phase.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(.6f)
            .end()

            .beginParallel()
                .push(createHitRecoilAnimation((short) 1452, 1, 14, 0, 55.0f/64.0f,  this.user))
                .push(createHitRecoilAnimation((short) 1407, 2, 14, 166.66667f, 115.0f/128.0f,  this.user))
                .push(createHitRecoilAnimation((short) 1376, 2, 14, 1500.0f, .0f,  this.user))
                .push(createDelayedCallback(2, 1, 115, 0, 1120.0f, 320.0f))
                .push(createScaleAnimation(14, 2, .016f, .096f, .30004883f, -.30004883f, 3))
                .push(playAutoEffect(519))
                .push(buildEffectTimeline(519, 1, 9, 8, .4f, 1))
                .push(buildEffectTimeline(519, 2, 9, 8, .4f, 1))
            .end()

            .beginParallel()
                .push(createSlideInAnimation(0, .6f))
            .end()

            .beginParallel()
                .push(createHitRecoilAnimation((short) 1511, 1, 16, 333.33334f, .9375f,  this.user))
                .push(createHitRecoilAnimation((short) 1511, 2, 16, 500.0f, .703125f,  this.user))
                .push(buildEffectTimeline(519, 0, 11, 8, .4f, 1))
                .push(createAlphaAnimation(16, 1))
                .beginSequence()
                    .pushPause(.2f)
                    .beginParallel()
                        .push(createScaleAnimation(16, 2, .016f, .032f, .19995117f, -.19995117f, 4))
                    .end()
                .end()
            .end()
            .beginParallel()
                .pushPause(.6f)
                .push(createAlphaAnimation(16, 0))
            .end()

            .beginParallel()
            .end();
        // Starting adds the mainTimeline to the tween manager, and the scene keeps it as well.
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
