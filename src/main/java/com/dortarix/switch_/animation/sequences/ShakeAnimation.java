/*
 * Builds one move's animation as a tween sequence of five groups, started on the inherited tween
 * manager and handed to the battle scene. After a 0.6 pause, the groups run in this order: recoils
 * with a scale and two effects, a slide-in alone, the impact recoils, callbacks and an effect with
 * a scale-up, then a scale back to 1 with a fade-out. Because each group waits for the previous
 * one to finish, the slide-in starts only after every recoil in the first group ends.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built as a single tween timeline.
 */
public class ShakeAnimation extends BattleAnimation {
    public ShakeAnimation(PartyPokemon user){
        super(user);
    }

    /**
     * Overwrites mainTimeline and returns the base self() result.
     */
    @Override
    public BattleAnimation self(){
        // The first group repeats its 1871/1479 recoil pair with the fourth argument at 0 and then
        // 500. The impact group scales channel 16 with final arguments 1.05 and 0.9, and the last
        // group scales it with 1 and 1. The pushPause(0.6) in the last group only sets a minimum
        // length for that group, so the alpha fade beside it starts at the same time as the scale.
        mainTimeline = Timeline.createSequence()

            .beginParallel().pushPause(0.6f).end()

            .beginParallel()
            .push(createHitRecoilAnimation((short)1871, 1, 14, 0,    0.625f,    user))
            .push(createHitRecoilAnimation((short)1479, 2, 14, 0,    0.234375f, user))
            .push(createHitRecoilAnimation((short)1871, 1, 14, 500f, 0.625f,    user))
            .push(createHitRecoilAnimation((short)1479, 2, 14, 500f, 0.234375f, user))

            .push(createHitRecoilAnimation((short)1479, 1, 14, 833.3333f, 0.546875f, user))
            .push(createScaleAnimation(14, 2, 0.032f, 0.064f, -0.30004883f, 0.30004883f, 3))
            .push(playAutoEffect(466))
            .push(buildEffectTimeline(466, 1, 9, 8, 0.4f, 1f))

            .push(buildEffectTimeline(466, 2, 9, 8, 0.4f, 1f))
            .end().beginParallel()
            .push(createSlideInAnimation(0, 0.6f))
            .end().beginParallel()

            .push(createHitRecoilAnimation((short)1821, 2, 16, 83.333336f, 0.9921875f, user))
            .push(createHitRecoilAnimation((short)1479, 1, 16, 0,          0.390625f,  user))
            .push(createHitRecoilAnimation((short)1821, 2, 16, 250f,       0.9921875f, user))
            .push(createDelayedCallback(1, 1, 127, 0, 400f, 160f))
            .push(createDelayedCallback(2, 1, 127, 0, 400f, 160f))
            .push(buildEffectTimeline(466, 0, 11, 8, 0.4f, 1f))
            .push(createAlphaAnimation(16, 1))
            .push(createScaleAnimation(16, 1, 0f, 0.032f, 1.0500488f, 0.89990234f, 1))
            .end().beginParallel()

            .push(createScaleAnimation(16, 1, 0f, 0.032f, 1f, 1f, 1))
            .pushPause(0.6f)
            .push(createAlphaAnimation(16, 0))
            .end().beginParallel()

            .end();

        // The timeline is started before it is set on the scene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
