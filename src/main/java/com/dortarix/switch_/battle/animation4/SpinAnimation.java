/*
 * Builds and starts one tween-engine timeline for this battle animation, hands it to the battle
 * scene and returns the superclass's self() result. Nearly everything happens in a single opening
 * parallel group. Its timing comes from five nested sequences with increasing lead pauses. A
 * closing group then runs the return, drops alpha and reverses the materials tween, and an empty
 * group ends the sequence.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SpinAnimation extends BattleAnimation {
    public SpinAnimation(PartyPokemon creator) {
        super(creator);
    }

    @Override
    public BattleAnimation self() {
        // Because the big group is the first step, each nested pause is measured from the
        // timeline's start. The sequences begin at 0.32 (hits, callbacks, effect index 5), 0.42
        // (index 5 again, with 3, 4 and 0), 0.52 (indices 4 and 0 plus a second slide-in of 0.8),
        // 0.72 (alpha and scale) and 1.12 (indices 2 and 1). The closing group waits for the
        // longest of these to end. It then swaps the materials values (0f,0.8125f becomes
        // 0.8125f,0f, with the same 0.025f and last argument) and takes alpha from 1 to 0.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0f, 0.8125f, 0.025f, 0x7FFF))
                .push(createSlideInAnimation(1, 0.4f))
                .beginSequence()
                .pushPause(0.32f)
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x0589, 1, 16, 0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x0588, 2, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x0560, 2, 16, 2833.3333f, 0f, user))
                .push(createHitRecoilAnimation((short) 0x0600, 1, 16, 1500f, 0.9921875f, user))
                .push(createDelayedCallback(1, 1, 0x0073, 0x0000, 2080.0f, 768.0f))
                .push(createDelayedCallback(2, 1, 0x0078, 0x0000, 1760.0f, 480.0f))
                .push(playAutoEffect(0x0252))
                .push(buildEffectTimeline(0x0252, 5, 11, 8, 0f, 0.8000488f))
                .end()
                .end()

                .beginSequence()
                .pushPause(0.42f)
                .beginParallel()
                .push(buildEffectTimeline(0x0252, 5, 11, 8, 0f, 0.8000488f))
                .push(buildEffectTimeline(0x0252, 3, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x0252, 4, 11, 8, 0.25f, 1f))
                .push(buildEffectTimeline(0x0252, 0, 11, 8, 0.25f, 1f))
                .end()
                .end()

                .beginSequence()
                .pushPause(0.52f)
                .beginParallel()
                .push(buildEffectTimeline(0x0252, 4, 11, 8, 0.25f, 1f))
                .push(buildEffectTimeline(0x0252, 0, 11, 8, 0.25f, 1f))
                .push(createSlideInAnimation(1, 0.8f))
                .end()
                .end()

                .beginSequence()
                .pushPause(0.72f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 6))
                .end()
                .end()

                .beginSequence()
                .pushPause(1.12f)
                .beginParallel()
                .push(buildEffectTimeline(0x0252, 2, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x0252, 1, 11, 8, 0.5f, 1f))
                .end()
                .end()
                .end()

                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
                .push(tweenMaterialsForType(4, 0.8125f, 0f, 0.025f, 0x7FFF))
                .end()

                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
