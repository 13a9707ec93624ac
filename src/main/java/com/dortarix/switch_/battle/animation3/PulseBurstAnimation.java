/*
 * Builds and starts a move animation as a chain of phases run one after another. They are a
 * slide-in; a pair of hit recoils with scaling on 14; a phase that starts effect 576 and brings in
 * a second slide-in 0.6 later; a phase of more effect-576 tweens that shows and moves 16 from
 * 0.08; and a closing phase that plays the return while fading 16 out. The built timeline is
 * stored in mainTimeline, started on the tween manager and passed to the battle scene.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseBurstAnimation extends BattleAnimation {
    public PulseBurstAnimation(PartyPokemon animationUserPartyPokemon) {
        super(animationUserPartyPokemon);
    }

    /**
     * Each call builds its timeline anew, and the return value is that of BattleAnimation.self().
     */
    @Override
    public BattleAnimation self() {
        // The third phase holds a pause of 0.6 before its second slide-in, so the fourth phase's
        // recoils and effects cannot begin until 0.6 plus that slide-in's own length has passed,
        // even if the effect tweens finish sooner. Fractions such as 5.0f/16.0f (0.3125) and
        // 1.0f/8.0f (0.125) are written as ratios.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0, .4f))
                .end()

                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1452, 1, 14, 0, .625f,  this.user))
                    .push(createHitRecoilAnimation((short) 1415, 2, 14, 0, .9921875f,  this.user))
                    .push(createScaleAnimation(14, 3, .016f, .064f, .30004883f, -.30004883f, 1))
                .end()

                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1897, 2, 16, 0, .9921875f,  this.user))
                    .push(playAutoEffect(576))
                    .push(buildEffectTimeline(576, 0, 9, 8, .5f, 1))
                    .push(buildEffectTimeline(576, 3, 9, 8, 1.0f/8.0f, 1))
                    .beginSequence()
                        .pushPause(.6f)
                        .beginParallel()
                            .push(createSlideInAnimation(1, .4f))
                        .end()
                    .end()
                .end()

                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1511, 2, 16, 0, 5.0f/16.0f,  this.user))
                    .push(createHitRecoilAnimation((short) 1651, 1, 16, 0, 15.0f/16.0f,  this.user))
                    .push(buildEffectTimeline(576, 4, 11, 8, .5f, 1))
                    .push(buildEffectTimeline(576, 5, 11, 8, .5f, 1))
                    .push(buildEffectTimeline(576, 1, 11, 8, .25f, 1))
                    .push(buildEffectTimeline(576, 2, 11, 8, .5f, 1))
                    .beginSequence()
                        .pushPause(.08f)
                        .beginParallel()
                            .push(createAlphaAnimation(16, 1))
                            .push(createMoveAnimation(16, 2, .016f, .032f, .19995117f, .0f, 6))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createReturnAnimation(.4f))
                    .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
        .end();
        // The tween manager advances the mainTimeline once started, and the scene keeps it too.
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
