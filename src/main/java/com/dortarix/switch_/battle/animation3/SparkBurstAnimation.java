/*
 * Builds and starts a two-phase move animation. First a slide-in, four hit recoils, two delayed
 * callbacks, alpha and scaling on 14 and four effect-275 tweens run together, then 14 fades out
 * while the return plays. The timeline is stored in mainTimeline, started on the tween manager and
 * handed to the battle scene.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SparkBurstAnimation extends BattleAnimation {
    public SparkBurstAnimation(PartyPokemon animationUserPartyPokemon) {
        super(animationUserPartyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The second phase starts only when the slowest child of the first parallel has finished,
        // so lengthening any tween in the first phase also pushes back the fade of 14 and the
        // return.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, .4f))
                .push(createHitRecoilAnimation((short) 1421, 1, 14, 166.66667f, 15.0f/16.0f,  this.user))
                .push(createHitRecoilAnimation((short) 1424, 2, 14, 500.0f, .0f,  this.user))
                .push(createHitRecoilAnimation((short) 1638, 2, 14, 666.6667f, .703125f,  this.user))
                .push(createHitRecoilAnimation((short) 1376, 2, 14, 1666.6666f, .0f, this.user))
                .push(createDelayedCallback(2, 0, 0, 2900, 640.0f, 800.0f))
                .push(createDelayedCallback(2, 1, 90, 0, 1280.0f, 320.0f))

                .push(createAlphaAnimation(14, 1))
                .push(createScaleAnimation(14, 2, .016f, .224f, -.19995117f, -.19995117f, 1))
                .push(playAutoEffect(275))
                .push(buildEffectTimeline(275, 0, 9, 8, .25f, 1))
                .push(buildEffectTimeline(275, 1, 9, 8, .25f, 1))
                .push(buildEffectTimeline(275, 2, 9, 8, .25f, 1))
                .push(buildEffectTimeline(275, 3, 9, 8, .25f, 1))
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
