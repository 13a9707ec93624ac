/*
 * Builds and starts a three-step move animation: a slide-in, then one parallel phase of hit
 * recoils, a delayed callback, effect-657 tweens and alpha, color and scale changes on 16, then a
 * phase that fades 16 out, reverses the color tween and plays the return. The timeline is stored
 * in mainTimeline, started on the tween manager and handed to the battle scene before
 * BattleAnimation.self() is returned.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DoubleFlashAnimation extends BattleAnimation {
    public DoubleFlashAnimation(PartyPokemon animationUserPartyPokemon) {
        super(animationUserPartyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The second phase ends only when its longest child ends. Its scale and color tweens begin
        // 0.6 into it and one extra effect tween begins 0.2 into it, so the fade-out phase cannot
        // start before those finish.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(1, .4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1499, 1, 16, 0, .9921875f,  this.user))
                .push(createDelayedCallback(1, 1, 127, 0, 800.0f, 160.0f))
                .push(createHitRecoilAnimation((short) 1718, 2, 16, 666.6667f, .9921875f, this.user))
                .push(playAutoEffect(657))
                .push(buildEffectTimeline(657, 0, 11, 8, .5f, 1))
                .push(buildEffectTimeline(657, 0, 11, 8, .25f, 1))
                .push(buildEffectTimeline(657, 1, 11, 8, .25f, 1))
                .push(buildEffectTimeline(657, 1, 11, 8, .25f, 1))
                .push(buildEffectTimeline(657, 3, 11, 8, .25f, 1))
                .push(createAlphaAnimation(16, 1))
                .push(buildEffectTimeline(657, 2, 11, 8, .25f, 1))
                .beginSequence()
                    .pushPause(.2f)
                    .beginParallel()
                        .push(buildEffectTimeline(657, 3, 11, 8, .25f, 1))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(.6f)
                    .beginParallel()
                        .push(buildEffectTimeline(657, 3, 11, 8, .25f, 1))
                        .push(createColorAnimation(16, .75f, 0.0f, .5f, 32064))

                        .push(createScaleAnimation(16, 2, .016f, .032f, .19995117f, -.19995117f, 4))
                    .end()
                .end()
            .end()

            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createColorAnimation(16, .75f, .5f, .0f, 32064))

                .push(createReturnAnimation(.4f))
            .end()

            .beginParallel()
        .end();
        // Starting adds the mainTimeline to the tween manager, and the scene keeps it as well.
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        // The result is that of BattleAnimation.self(), called only after the timeline is already
        // running.
        return super.self();
    }
}
