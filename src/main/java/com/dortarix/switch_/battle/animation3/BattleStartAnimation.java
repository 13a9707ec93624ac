/*
 * Builds the timeline for effect 500 around one party member and starts it. A first parallel block
 * launches the effect, hit-recoil and layered effect steps together. Nested sequences inside that
 * block add groups at fixed offsets from its start. A second block then runs the return with late
 * alpha steps. The running timeline is stored as the scene's action timeline before the superclass
 * hook is returned.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleStartAnimation extends BattleAnimation {

    public BattleStartAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * The nested sequences of the first block pause 0.4, 1, 1.4, 1.6 and 2.04 s, all measured from
     * the block's start. The scale at 1 s passes the pair ±0.30004883 in the reverse order of the
     * scale at time 0. The colour step at 2.04 s swaps the third and fourth arguments of the one
     * at 1.6 s, 0.44 s earlier. The second block starts only after the longest child of the first
     * ends. It runs createReturnAnimation at once, and 0.12 s later the value-0 alpha steps for 14
     * and 16, which pair with the value-1 ones.
     */
    @Override
    public BattleAnimation self() {
        // Parallel blocks run one after another; nested sequences start after their pause
        mainTimeline =
        Timeline.createSequence()
        .beginParallel()
        .push(createSlideInAnimation(0, 0.4f))
        .push(createAlphaAnimation(14, 1))
        .push(createScaleAnimation(14, 2, 0.016f, 0.192f, 0.30004883f, -0.30004883f, 1))
        .push(playAutoEffect(500))
        .push(createHitRecoilAnimation((short)1897, 1, 14, 83.333336f, 0.8984375f, user))
        .push(createDelayedCallback(1, 0, -1000, 3000, 80.0f, 1184.0f))
        .push(createHitRecoilAnimation((short)1376, 1, 14, 1333.3334f, 0f, user))
        .push(createHitRecoilAnimation((short)1493, 2, 14, 500.0f, 0.78125f, user))
        .push(createHitRecoilAnimation((short)1376, 2, 16, 2333.3333f, 0f, user))
        .push(createHitRecoilAnimation((short)1849, 1, 16, 1333.3334f, 0.859375f, user))
        .push(buildEffectTimeline(500, 2, 11, 8, 0f, 1.f))
        .push(buildEffectTimeline(500, 3, 9, 8, 0f, 1.f))
        .push(buildEffectTimeline(500, 4, 9, 8, 0f, 1.f))
        .push(buildEffectTimeline(500, 5, 9, 11, 0f, 1.f))
        .beginSequence()
        .pushPause(0.4f)
        .beginParallel()
        .push(createSlideInAnimation(0, 1.f))
        .end()
        .end()
        .beginSequence()
        .pushPause(1.f)
        .beginParallel()
        .push(createSlideInAnimation(1, 0.8f))
        .push(createScaleAnimation(14, 2, 0.016f, 0.08f, -0.30004883f, 0.30004883f, 1))
        .end()
        .end()
        .beginSequence()
        .pushPause(1.4f)
        .beginParallel()
        .push(buildEffectTimeline(500, 1, 11, 8, 0f, 1.f))
        .end()
        .end()
        .beginSequence()
        .pushPause(1.6f)
        .beginParallel()
        .push(createAlphaAnimation(16, 1))
        .push(createColorAnimation(16, 0.75f, 0, 0.75f, 0x32DF))
        .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0, 8))
        .end()
        .end()
        .beginSequence()
        .pushPause(2.04f)
        .beginParallel()
        .push(createColorAnimation(16, 0.75f, 0.75f, 0, 0x32DF))
        .end()
        .end()
        .end()
        .beginParallel()
        .push(createReturnAnimation(0.4f))
        .beginSequence()
        .pushPause(0.12f)
        .beginParallel()
        .push(createAlphaAnimation(14, 0))
        .push(createAlphaAnimation(16, 0))
        .end()
        .end()
        .end()
        .beginParallel()
        .end();

        // The timeline must be started before the scene gets it, so the stored object is already
        // running.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        // Returns the superclass hook's result once the new timeline is active.
        return super.self();
    }

}
