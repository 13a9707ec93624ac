/*
 * Runs a fixed battle-scene animation for one party member as a four-step Universal Tween Engine
 * sequence built from BattleAnimation helpers; self() stores it in mainTimeline, starts it on the
 * manager from getTweenManager() and hands it to battleScene. Flags 0 and 1 are set false in step
 * two and true again in the closing step. Flag 2 is only ever set true, in step one.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TrainerIntroSequence extends BattleAnimation
{
    public TrainerIntroSequence(PartyPokemon user)
    {
        super(user);
    }

    /**
     * Each call replaces mainTimeline and battleScene's action timeline with a freshly built
     * instance.
     */
    @Override
    public BattleAnimation self()
    {
        // Step two starts its immediate children together, along with three nested branches that
        // wait 0.64 s, 2.24 s and 3.04 s. Effect 0x1FE is built once for each index from 0 to 8:
        // indices 1 and 8 at once, 4, 7, 2, 5, 3 and 6 at 0.64 s, and 0 at 2.24 s. The 0x58C
        // recoils fall at 1416.67, 1583.33, 1833.33 and 2050, gaps of 166.67, 250 and 216.67. The
        // type-4 material tween alternates between 0 and 0.9375 across step one, step two, the
        // 3.04 s branch and the closing step.
        mainTimeline = Timeline.createSequence()
                .beginParallel().push(createSlideInAnimation(0, 0.4f)).push(createBackgroundTween(27)).push(createSetFlagTween(2, true)).push(tweenMaterialsForType(4, 0f, 0.9375f, 0.05f, 0)).end()
                .beginParallel().push(createCameraTween(4, 0, 12, 3.2f)).push(createSetFlagTween(0, false)).push(createSetFlagTween(1, false)).push(tweenMaterialsForType(4, 0.9375f, 0f, 0.05f, 0))
                .push(createHitRecoilAnimation((short) 0x6AC, 1, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x5C3, 2, 14, 283.33334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x58A, 3, 14, 333.33334f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x560, 3, 14, 2500.0f, 0.0f, user))
                .push(createDelayedCallback(3, 1, 115, 0, 1920, 480))
                .push(createAlphaAnimation(14, 1))
                .push(createMoveAnimation(14, 2, 0.016f, 0.032f, 0, 0.5f, 1))
                .push(createScaleAnimation(14, 3, 0.016f, 0.032f, -0.30004883f, 0.30004883f, 1))
                .push(playAutoEffect(0x1FE))
                .push(buildEffectTimeline(0x1FE, 1, 9, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0x1FE, 8, 9, 8, 0.0f, 1.0f))
                .beginSequence().pushPause(0.64f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createHitRecoilAnimation((short) 0x588, 1, 16, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x560, 1, 16, 1666.6666f, 0.0f, user))
                .push(createDelayedCallback(1, 1, 115, 0, 1120, 480))
                .push(createHitRecoilAnimation((short) 0x58C, 2, 16, 1416.6666f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x58C, 2, 16, 1583.3334f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x58C, 2, 16, 1833.3334f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x58C, 2, 16, 2050.0f, 0.8984375f, user))
                .push(createAlphaAnimation(16, 1))
                .push(buildEffectTimeline(0x1FE, 4, 0x0B, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0x1FE, 7, 0x0B, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0x1FE, 2, 0x0B, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0x1FE, 5, 0x0B, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0x1FE, 3, 0x0B, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0x1FE, 6, 0x0B, 8, 0.0f, 1.0f))
                .end()
                .end()
                .beginSequence().pushPause(2.24f).beginParallel().push(buildEffectTimeline(0x1FE, 0, 0x0B, 8, 0.25f, 1.0f)).push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0, 6)).end().end()
                .beginSequence().pushPause(3.04f).beginParallel().push(tweenMaterialsForType(4, 0, 0.9375f, 0.05f, 0)).end().end()
                .end()
                .beginParallel().push(tweenMaterialsForType(4, 0.9375f, 0f, 0.05f, 0)).push(createSetFlagTween(1, true)).push(createSetFlagTween(0, true)).push(createReturnAnimation(0.4f)).push(createAlphaAnimation(14, 0)).push(createAlphaAnimation(16, 0)).end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
