/*
 * Plays a fixed battle-scene animation for one party member: self() composes a Universal Tween
 * Engine timeline from helpers inherited from BattleAnimation, keeps it in the inherited
 * mainTimeline field, starts it on the manager from getTweenManager() and passes it to
 * battleScene. Every argument is a literal, so each call builds the same schedule.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BallThrowSequence extends BattleAnimation
{
    public BallThrowSequence(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Four steps run in turn: a group that only waits 0.6 s, a large parallel group, a closing
        // parallel group, and an empty one. The nested sequence pauses 0.64 s before its block, so
        // that block begins 0.6 + 0.64 = 1.24 s after start. The closing group waits for the
        // longest child of the second group.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(0xF4))
                .push(createHitRecoilAnimation((short) 0x5A5, 1, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x560, 1, 14, 1000f, 0.0f, user))
                .push(createDelayedCallback(1, 1, 115, 0, 640, 320))
                .push(buildEffectTimeline(0xF4, 0, 9, 8, 0.049987793f, 1.0f))
                .push(buildEffectTimeline(0xF4, 1, 9, 8, 0.049987793f, 1.0f))
                .beginSequence()
                .pushPause(0.64f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createSlideInAnimation(1, 0.4f))
                .push(createHitRecoilAnimation((short) 0x5D9, 2, 16, 166.66667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x560, 2, 16, 1333.3334f, 0.0f, user))
                .push(createDelayedCallback(2, 0, -1000, 2500, 0, 1280))
                .push(createDelayedCallback(2, 1, 120, 0, 960, 320))
                .push(buildEffectTimeline(0xF4, 0, 0x0B, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0xF4, 1, 0x0B, 8, 0.049987793f, 1.0f))
                .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0, 12))
                .end()
                .end()
                .end()
                .beginParallel().push(createAlphaAnimation(14, 0)).push(createAlphaAnimation(16, 0)).push(createReturnAnimation(0.4f)).end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
