/*
 * Runs a fixed battle-scene animation for one party member as a five-step Universal Tween Engine
 * sequence built from BattleAnimation helpers; self() stores it in mainTimeline, starts it on the
 * manager from getTweenManager() and passes it to battleScene. Flags 0 and 1 are set false in the
 * second step and back to true in the fourth. Flag 2 is set true in the first step, and no later
 * step here changes it.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ScreenWipeSequence extends BattleAnimation
{
    public ScreenWipeSequence(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The four 0x58C recoils are spaced 250 apart in their fourth argument (333.33 to
        // 1083.33), while the fifth drops from 0.9375 through 0.46875 and 0.15625 to 0.0390625.
        // The third step holds only one material tween for type 3, so the flag reset in the fourth
        // step waits for it to end.
        mainTimeline = Timeline.createSequence()
                .beginParallel().push(createBackgroundTween(33)).push(createSetFlagTween(2, true)).push(tweenMaterialsForType(4, 0f, 0.8125f, 0.075f, 0)).push(createSlideInAnimation(1, 0.4f)).end()
                .beginParallel().push(createCameraTween(2, 8, 0, 0.032f)).push(tweenMaterialsForType(3, 0.8125f, 0f, 0.025f, 0)).push(createSetFlagTween(0, false)).push(createSetFlagTween(1, false))
                .push(createHitRecoilAnimation((short) 0x5A5, 1, 14, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x560, 1, 14, 666.6667f, 0.0f, user))
                .push(createDelayedCallback(1, 0, 0, 1000, 0.0f, 640))
                .push(createDelayedCallback(1, 1, 120, 0, 480, 160))
                .push(createHitRecoilAnimation((short) 0x58C, 2, 16, 333.33334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x58C, 2, 16, 583.3333f, 0.46875f, user))
                .push(createHitRecoilAnimation((short) 0x58C, 2, 16, 833.3333f, 0.15625f, user))
                .push(createHitRecoilAnimation((short) 0x58C, 2, 16, 1083.3334f, 0.0390625f, user))
                .push(playAutoEffect(0x265))
                .push(buildEffectTimeline(0x265, 0, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x265, 1, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x265, 2, 0x0B, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 4))
                .end()
                .beginParallel().push(tweenMaterialsForType(3, 0f, 0.8125f, 0.075f, 0)).end()
                .beginParallel().push(createSetFlagTween(0, true)).push(createSetFlagTween(1, true)).push(createReturnAnimation(0.4f)).push(createAlphaAnimation(16, 0)).push(tweenMaterialsForType(2, 0.8125f, 0.125f, 0.075f, 0)).end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
