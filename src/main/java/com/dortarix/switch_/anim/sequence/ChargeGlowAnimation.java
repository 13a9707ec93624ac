/*
 * Plays a battle animation as a tween sequence with three top-level blocks: a long parallel block
 * carrying nearly every effect, a block that runs createAlphaAnimation with 0 for 16 and 14
 * together, and an empty block. self() stores the result in the inherited mainTimeline, starts it
 * and hands it to the battle scene before deferring to the base self().
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation played as a single tween timeline.
 */
public class ChargeGlowAnimation extends BattleAnimation {

    public ChargeGlowAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The four nested sequences in the first block wait 0.4, 0.8, 1.2 and 1.6, all counted
        // from the block's own start, before each runs createColorAnimation(16, ...). Their middle
        // values alternate 0.0/0.75, 0.75/0.0, 0.0/0.75, 0.75/0.0. The 1.6 sequence also repeats
        // the block's opening tweenMaterialsForType(4, ...) call with 0.0f and 0.75f swapped. The
        // block ends only when the latest nested sequence and the slowest direct child are both
        // done.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createHitRecoilAnimation((short) 1850, 1, 14, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1868, 2, 14, 0.0f, 0.546875f, user))
                .push(createDelayedCallback(1, 1, 127, 0, 960.0f, 1280.0f))
                .push(createDelayedCallback(2, 1, 70, 0, 800.0f, 1120.0f))

                .push(createAlphaAnimation(14, 1))

                .push(playAutoEffect(455))
                .push(buildEffectTimeline(455, 0, 9, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(455, 1, 9, 8, 0.5f, 1.0f))

                .push(createScaleAnimation(14, 2, 0.016f, 0.256f, 0.0f, 0.5f, 1))
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 0))

                .beginSequence()
                    .pushPause(0.4f)
                    .beginParallel()
                            .push(createAlphaAnimation(16, 1))
                            .push(createColorAnimation(16, 0.5f, 0.0f, 0.75f, 22550))
                            .push(createReturnAnimation(0.8f))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(0.8f)
                    .beginParallel()
                            .push(createColorAnimation(16, 0.5f, 0.75f, 0.0f, 22550))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(1.2f)
                    .beginParallel()
                            .push(createColorAnimation(16, 0.5f, 0.0f, 0.75f, 22550))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(1.6f)
                    .beginParallel()
                            .push(createColorAnimation(16, 0.5f, 0.75f, 0.0f, 22550))
                            .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createAlphaAnimation(14, 0))
            .end()
            .beginParallel()
            .end();

        // start registers the timeline with the manager returned by getTweenManager(), and that
        // manager advances it on each of its updates. The scene is given the instance only after
        // it has been started.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
