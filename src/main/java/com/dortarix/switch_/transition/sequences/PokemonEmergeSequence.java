/*
 * Plays a fixed battle-scene animation for one party member: self() builds a four-step Universal
 * Tween Engine sequence from BattleAnimation helpers. It stores the sequence in mainTimeline,
 * starts it on the manager from getTweenManager() and passes it to battleScene before returning
 * the base result.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PokemonEmergeSequence extends BattleAnimation
{
    public PokemonEmergeSequence(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self()
    {
        // The main group starts three recoils whose fourth argument steps by 166.67 (0, 166.67,
        // 333.33), plus three 0x587 recoils at 1166.67, 1416.67 and 1500. A nested sequence waits
        // 1.6 s, then slides with first argument 1 (the opening step used 0) and starts four 0x58C
        // recoils spaced 83.33 apart. The closing group's createAlphaAnimation(16, 0) mirrors the
        // (16, 1) call in that delayed block and runs only after the block ends.
        mainTimeline = Timeline.createSequence()
                .beginParallel().push(createSlideInAnimation(0, 0.4f)).end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x585, 1, 0x0E, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 0x584, 2, 0x0E, 166.66667f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 0x586, 1, 0x0E, 333.33334f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 0x560, 2, 0x0E, 1166.6666f, 0.0f, user))
                .push(createDelayedCallback(2, 1, 100, 0, 480, 640))
                .push(createHitRecoilAnimation((short) 0x587, 1, 0x10, 1166.6666f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 0x587, 2, 0x10, 1416.6666f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 0x587, 1, 0x10, 1500.0f, 0.78125f, user))
                .push(playAutoEffect(0x206))
                .push(buildEffectTimeline(0x206, 0, 9, 11, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x206, 1, 9, 8, 0.5f, 1.0f))
                .beginSequence().pushPause(1.6f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createHitRecoilAnimation((short) 0x58C, 2, 16, 0.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x58C, 2, 16, 83.333336f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x58C, 1, 16, 166.66667f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x58C, 1, 16, 250.0f, 0.859375f, user))
                .push(buildEffectTimeline(0x206, 2, 0x0B, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, -0.19995117f, 0.19995117f, 4))
                .end()
                .end()
                .end()
                .beginParallel().push(createAlphaAnimation(16, 0)).push(createReturnAnimation(0.4f)).end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
