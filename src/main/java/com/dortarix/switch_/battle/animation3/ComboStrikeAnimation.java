/*
 * Builds and starts one fixed move animation as a tween-engine timeline of three steps run in
 * order: a long parallel phase of slide-ins, hit recoils, scaling, alpha, color, movement and
 * effect-218 tweens, then a return phase, then an empty parallel. Inside the first phase, nested
 * sequences open with a pause, so their tweens begin at fixed offsets from the phase start instead
 * of all at once. self() builds the timeline into the inherited mainTimeline field, starts it on
 * the tween manager, hands it to the battle scene and then returns BattleAnimation.self().
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Declares no fields; everything it plays is built fresh inside self().
 */
public class ComboStrikeAnimation extends BattleAnimation {
    /**
     * Passes the PartyPokemon to BattleAnimation; the hit-recoil calls later read this.user, which
     * this class never assigns itself.
     */
    public ComboStrikeAnimation(PartyPokemon animationUserPartyPokemon) {
        super(animationUserPartyPokemon);
    }

    /**
     * The returned object is whatever BattleAnimation.self() gives back, and it is obtained only
     * after the timeline is already running.
     */
    @Override
    public BattleAnimation self() {
        // In a tween-engine sequence each child starts when the previous one ends, while the
        // children of a parallel all start together and the parallel lasts as long as its longest
        // child, so the return phase waits until the slowest tween of the first phase has
        // finished. For example, the block that opens with pushPause(2.04f) starts its color tween
        // 2.04 after the first phase begins, which is 0.44 after the color tween of the 1.6 block.
        // In the return phase, the alpha tweens that take 14 and 16 back to 0 begin 0.12 after
        // createReturnAnimation(.4f) starts.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0, .4f))
                    .push(createHitRecoilAnimation((short) 1897, 1, 14, 500.0f, .46875f,  this.user))
                    .push(createHitRecoilAnimation((short) 1511, 2, 14, .0f, .9921875f,  this.user))
                    .push(createHitRecoilAnimation((short) 1511, 2, 14, 833.3333f, .9921875f,  this.user))
                    .push(createAlphaAnimation(14, 1))
                    .push(createScaleAnimation(14, 2, .016f, .192f, .30004883f, -.30004883f, 1))
                    .push(playAutoEffect(218))
                    .push(buildEffectTimeline(218, 3, 9, 8, .0f, 1.0f))
                    .push(buildEffectTimeline(218, 1, 11, 8, .0f, 1.0f))
                    .push(buildEffectTimeline(218, 4, 9, 8, .0f, 1.0f))
                    .push(buildEffectTimeline(218, 5, 9, 11, .0f, 1.0f))

                    .beginSequence()
                        .pushPause(.4f)
                        .beginParallel()
                            .push(createSlideInAnimation(0, 1.0f))
                        .end()
                    .end()

                    .beginSequence()
                        .pushPause(1.0f)
                        .beginParallel()
                            .push(createSlideInAnimation(1, .8f))
                            .push(createScaleAnimation(14, 2, .016f, .08f, -.30004883f, .30004883f, 1))
                            .push(createHitRecoilAnimation((short) 1511, 1, 16, 500.0f, .9921875f,  this.user))
                            .push(createHitRecoilAnimation((short) 1897, 2, 16, 500.0f, .9921875f,  this.user))
                            .push(createHitRecoilAnimation((short) 1376, 2, 16, 1666.6666f, .0f,  this.user))
                        .end()
                    .end()

                    .beginSequence()
                        .pushPause(1.4f)
                        .beginParallel()
                            .push(buildEffectTimeline(218, 2, 11, 8, .0f, 1.0f))
                            .push(createDelayedCallback(2, 1, 120, 0, 320.0f, 400.0f))
                        .end()
                    .end()

                    .beginSequence()
                        .pushPause(1.6f)
                        .beginParallel()
                            .push(createAlphaAnimation(16, 1))
                            .push(createColorAnimation(16, .75f, .0f, .75f, 32767))
                            .push(createMoveAnimation(16, 2, .032f, .016f, .30004883f, .0f, 8))
                        .end()
                    .end()

                    .beginSequence()
                        .pushPause(2.04f)
                        .beginParallel()
                            .push(createColorAnimation(16, .75f, .75f, .0f, 32767))
                        .end()
                    .end()
                .end()

                .beginParallel()
                    .push(createReturnAnimation(.4f))
                    .beginSequence()
                        .pushPause(.12f)
                        .beginParallel()
                            .push(createAlphaAnimation(14, 0))
                            .push(createAlphaAnimation(16, 0))
                        .end()
                    .end()
                .end()

                .beginParallel()
                .end();
        // start registers the mainTimeline with the tween manager, which advances it on each update.
        // The battle scene also keeps it through setActionTimeline.
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        // Each call builds a new mainTimeline, overwrites the mainTimeline field and starts it, so a
        // second call starts a second mainTimeline.
        return super.self();
    }
}
