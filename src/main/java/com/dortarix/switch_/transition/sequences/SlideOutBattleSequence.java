/*
 * Runs a fixed battle-scene animation for one party member as a six-step Universal Tween Engine
 * sequence built from BattleAnimation helpers; self() stores it in mainTimeline, starts it on the
 * manager from getTweenManager() and passes it to battleScene. The type-4 material tween
 * alternates between 0 and 0.9375 across the steps. Flags 0 and 1 go false in step two and true
 * again in their own step four.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlideOutBattleSequence extends BattleAnimation
{
    public SlideOutBattleSequence(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Three 0x58F recoils are spaced 250 apart (1000, 1250, 1500), while their fifth argument
        // falls from 0.9921875 to 0.390625 to 0.078125. Effect index 2 sits in a nested branch
        // that waits 0.8 s and then starts alongside the second slide and the alpha call. Because
        // the flag reset has its own step, it happens after the type-4 material tween of step
        // three finishes and before the step holding createReturnAnimation(0.3f).
        mainTimeline = Timeline.createSequence()
                .beginParallel().push(createSlideInAnimation(0, 0.25f)).push(createBackgroundTween(9)).push(createSetFlagTween(2, true)).push(tweenMaterialsForType(4, 0, 0.9375f, 0.075f, 0)).end()
                .beginParallel().push(createCameraTween(4, -36, 0, 1.6f)).push(createSetFlagTween(0, false)).push(createSetFlagTween(1, false)).push(tweenMaterialsForType(4, 0.9375f, 0f, 0.075f, 0))
                .push(createHitRecoilAnimation((short) 0x5D9, 1, 14, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 0x560, 1, 14, 833.3333f, 0.0f, user))
                .push(createDelayedCallback(1, 0, 0, 1000, 0.0f, 640))
                .push(createDelayedCallback(1, 1, 100, 0, 480, 160))
                .push(createHitRecoilAnimation((short) 0x6DF, 2, 14, 500.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x58F, 2, 16, 1000.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x58F, 2, 16, 1250.0f, 0.390625f, user))
                .push(createHitRecoilAnimation((short) 0x58F, 2, 16, 1500.0f, 0.078125f, user))
                .push(playAutoEffect(0x264))
                .push(buildEffectTimeline(0x264, 0, 9, 11, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x264, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x264, 3, 9, 8, 0.5f, 1.0f))
                .beginSequence()
                .pushPause(0.8f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.25f))
                .push(createAlphaAnimation(16, 1))
                .push(buildEffectTimeline(0x264, 2, 0x0B, 8, 0.5f, 1.0f))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 4))
                .end()
                .end()
                .end()
                .beginParallel().push(tweenMaterialsForType(4, 0f, 0.9375f, 0.025f, 0)).end()
                .beginParallel().push(createSetFlagTween(0, true)).push(createSetFlagTween(1, true)).end()
                .beginParallel().push(createAlphaAnimation(16, 0)).push(createReturnAnimation(0.3f)).push(tweenMaterialsForType(4, 0.9375f, 0, 0.025f, 0)).end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
