/*
 * Builds and starts a four-step Tween Engine timeline for the given PartyPokemon. An opening
 * slide-in and a material tween from 0.0 to 0.75 are followed by a main step of recoils and effect
 * 489. A closing step reverses the material tween and plays the return animation, and an empty
 * group comes last.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseEffect extends BattleAnimation {
    public PulseEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Five recoils with id 1870 are spaced by 133.33 in their fourth argument, running 166.67,
        // 300, 433.33, 566.67 and 700. The id 1836 recoil shares that last value, 700. Inside the
        // main step the second slide-in starts at 0.3 s and element 1 of effect 489 at 0.6 s. The
        // return uses 0.3, the same value as the opening slide-in.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.3f))
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.1f, 0))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)1870, 1, 14, 166.66667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1870, 1, 14, 300.0f, 0.625f, user))
                .push(createHitRecoilAnimation((short)1870, 1, 14, 433.33334f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)1870, 1, 14, 566.6667f, 0.625f, user))
                .push(createHitRecoilAnimation((short)1870, 1, 16, 700.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1836, 0, 16, 700.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1435, 2, 14, 166.66667f, 0.859375f, user))
                .push(createDelayedCallback(2, 1, 127, 0, 640.0f, 480.0f))
                .push(playAutoEffect(489))
                .push(buildEffectTimeline(489, 0, 9, 11, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.3f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.25f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                        .push(buildEffectTimeline(489, 1, 11, 8, 0.5f, 1.0f))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.1f, 0))
                .push(createReturnAnimation(0.3f))
            .end()
            .beginParallel()
            .end()
        ;

        // Start the timeline
        mainTimeline.start(getTweenManager());
        // Register the running timeline
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
