/*
 * Plays a fixed battle-scene animation for one party member: self() builds a four-step Universal
 * Tween Engine sequence from BattleAnimation helpers, stores it in mainTimeline, starts it on the
 * manager from getTweenManager() and passes it to battleScene before returning the base result.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ZoomInSequence extends BattleAnimation
{
    public ZoomInSequence(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self()
    {
        // The first step holds only a 0.6 s pause. Within step two, the two nested branches wait
        // 0.64 s and 1.04 s, so their blocks begin 1.24 s and 1.64 s after start, 0.4 s apart. The
        // later block repeats the 0x5A5 and 0x560 recoils and the pair of callbacks with first
        // argument 2 instead of 1, and effect index 0 appears only there. The closing group begins
        // once the longest child of step two ends.
        mainTimeline = Timeline.createSequence()
                .beginParallel().pushPause(0.6f).end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x5A5, 1, 14, 0.0f, 0.9921875f, user))
                .push(createDelayedCallback(1, 0, -500, 1000, 0.0f, 960))
                .push(createDelayedCallback(1, 1, 127, 0, 800, 160))
                .push(createHitRecoilAnimation((short) 0x560, 1, 14, 1000, 0.0f, user))
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(0x2BC))
                .push(buildEffectTimeline(0x2BC, 1, 9, 8, 0.049987793f, 1.0f))
                .push(buildEffectTimeline(0x2BC, 1, 9, 8, 0.049987793f, 1.0f))
                .beginSequence()
                .pushPause(0.64f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createSlideInAnimation(1, 0.4f))
                .push(buildEffectTimeline(0x2BC, 1, 0x0B, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0x2BC, 1, 0x0B, 8, 0.049987793f, 1.0f))
                .push(buildEffectTimeline(0x2BC, 2, 0x0B, 8, 0.049987793f, 1.0f))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.04f)
                .beginParallel()
                .push(buildEffectTimeline(0x2BC, 0, 0x0B, 8, 0.5f, 1.0f))
                .push(createHitRecoilAnimation((short) 0x5A5, 2, 16, 0.0f, 0.9921875f, user))
                .push(createDelayedCallback(2, 0, 0, -1000, 0.0f, 1280))
                .push(createDelayedCallback(2, 1, 127, 0, 800, 480))
                .push(createHitRecoilAnimation((short) 0x560, 2, 16, 1333.3334f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 0x620, 1, 16, 666.6667f, 0.9921875f, user))
                .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0, 12))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();

        // Adds the timeline to the manager, which advances it on each update; battleScene then
        // holds the same instance.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
