/*
 * Builds one tween timeline for a party member's battle animation in three stages, starts it on
 * the tween manager and passes it to the battle scene before returning the base class result.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DoubleWaveAnim extends BattleAnimation {

    public DoubleWaveAnim(PartyPokemon animator) {
        super(animator);
    }

    @Override
    public BattleAnimation self() {
        // All timed work sits in the first parallel group, where the tweens pushed directly start
        // together. The first nested sequence waits 1.6 and the second waits 2.4, so the reversing
        // material and color tweens begin 0.8 after the slide-in burst. Each reverse swaps the 0.0
        // and 0.75 of its opening call and passes the same last argument as that call. The group
        // ends when its longest child does; only then do the return and the fade of alpha to 0
        // run, followed by an empty group.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(0x1E3))
                .push(buildEffectTimeline(0x1E3, 2, 0, 0, 0.0f, 1.0f))
                .push(buildEffectTimeline(0x1E3, 0, 0, 0, 0.0f, 1.0f))
                .push(createHitRecoilAnimation((short)0x74D, 1, 16, 0.0f, 0.625f, user))
                .push(createDelayedCallback(1, 1, 50, 0, 1040.0f, 288.0f))
                .push(createHitRecoilAnimation((short)0x560, 1, 16, 1383.3334f, 0.0f, user))
                .push(createHitRecoilAnimation((short)0x74D, 2, 14, 83.333336f, 0.3125f, user))
                .push(createDelayedCallback(2, 1, 20, 0, 1040.0f, 288.0f))
                .push(createHitRecoilAnimation((short)0x560, 2, 14, 1383.3334f, 0.0f, user))

                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 0x22C0))

                .beginSequence()
                    .pushPause(1.6f)
                    .beginParallel()
                    .push(createSlideInAnimation(0, 0.6f))
                    .push(createColorAnimation(14, 0.5f, 0.0f, 0.75f, 0x5AD6))
                    .push(buildEffectTimeline(0x1E3, 3, 9, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(0x1E3, 1, 9, 8, 0.5f, 1.0f))
                    .push(createHitRecoilAnimation((short)0x6FA, 2, 14, 83.333336f, 0.9921875f, user))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(2.4f)
                    .beginParallel()
                    .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0x22C0))
                    .push(createColorAnimation(14, 0.5f, 0.75f, 0.0f, 0x5AD6))
                    .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(14, 0))
                .end()
                .beginParallel()
                .end();

        // Animate
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
