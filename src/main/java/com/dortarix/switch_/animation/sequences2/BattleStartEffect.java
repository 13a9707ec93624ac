/*
 * Builds, starts and registers one battle animation for the PartyPokemon passed in, as a Tween
 * Engine timeline of three steps run one after another. The first step runs many effects side by
 * side, some held back by pauses of 2.5 to 3.52 seconds. The second reverses the opening material
 * tween, plays the return animation and sets alpha target 16 back to 0. The third is an empty
 * group and adds no time. All of the work happens inside self().
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleStartEffect extends BattleAnimation {
    public BattleStartEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each nested sequence is a pause followed by its own parallel group, so its effects begin
        // that many seconds after the first step starts: the slide-in with argument 1 at 2.5 s,
        // the alpha fade-in at 2.92 s, the scale and move at 3.52 s. A parallel group ends only
        // when its longest child ends, so the return step starts no earlier than 3.52 s plus the
        // scale and move time. Pushing must finish before start(), since a started Tween Engine
        // timeline takes no more children.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.0f, 0.8125f, 0.075f, 0))
                .push(createSlideInAnimation(0, 0.4f))
                .push(createHitRecoilAnimation((short)1487, 1, 14, 500.0f, 0.859375f, user))
                .push(createDelayedCallback(1, 1, 110, 0, 1600.0f, 480.0f))
                .push(createHitRecoilAnimation((short)1437, 2, 14, 2166.6667f, 0.9921875f, user))
                .push(playAutoEffect(605))
                .push(playAutoEffect(606))
                .push(buildEffectTimeline(605, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(605, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(605, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(605, 3, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(605, 4, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(606, 3, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(606, 2, 9, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(2.5f)
                    .beginParallel()
                        .push(buildEffectTimeline(606, 0, 9, 11, 0.5f, 1.0f))
                        .push(createSlideInAnimation(1, 0.4f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(2.82f)
                    .beginParallel()
                        .push(createHitRecoilAnimation((short)1483, 2, 16, 0.0f, 0.703125f, user))
                        .push(createHitRecoilAnimation((short)1475, 1, 16, 0.0f, 0.9375f, user))
                        .push(buildEffectTimeline(606, 1, 11, 8, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(2.92f)
                    .beginParallel()
                        .push(buildEffectTimeline(606, 1, 11, 8, 0.5f, 1.0f))
                        .push(createAlphaAnimation(16, 1))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(3.52f)
                    .beginParallel()
                        .push(createScaleAnimation(16, 2, 0.0f, 0.032f, -0.19995117f, 0.19995117f, 8))
                        .push(createMoveAnimation(16, 2, 0.0f, 0.032f, 0.19995117f, 0.0f, 10))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.8125f, 0.0f, 0.075f, 0))
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end()
        ;

        // Start the timeline
        mainTimeline.start(getTweenManager());
        // Register the running timeline
        battleScene.setActionTimeline(mainTimeline);

        // The base self() is reached only after the timeline has been started and handed to the
        // battle scene.
        return super.self();
    }
}
