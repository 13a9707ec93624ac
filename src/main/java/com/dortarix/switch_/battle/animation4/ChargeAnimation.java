/*
 * Builds and starts one tween-engine timeline for this battle animation, then registers it with
 * the battle scene and returns the superclass's self() result. The sequence runs in order: a 0.6
 * lead pause, a parallel group with hits, an effect and a delayed sub-sequence, a closing group
 * that reverses the earlier tweens, and an empty group.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ChargeAnimation extends BattleAnimation {

    public ChargeAnimation(PartyPokemon creator) {
        super(creator);
    }

    @Override
    public BattleAnimation self() {
        // The nested sequence waits 0.6 inside the second group, so its slide-in, second pair of
        // hits, color, alpha and effect index 1 start 0.6 + 0.6 = 1.2 after the timeline starts.
        // The closing group waits for all of that to finish. It then swaps the values used
        // earlier: materials 0f,1f becomes 1f,0f, color 0f,0.375f becomes 0.375f,0f, and alpha
        // goes from 1 to 0.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x05B1, 1, 16, 0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x054E, 2, 16, 0f, 0.625f, user))
                .push(tweenMaterialsForType(4, 0f, 1f, 0.05f, 0))
                .push(playAutoEffect(0x15B))
                .push(buildEffectTimeline(0x15B, 0, 9, 11, 0.5f, 1f))


                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.35f))
                .push(createHitRecoilAnimation((short) 0x05D0, 2, 16, 1000f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x05D0, 1, 16, 1583.3334f, 0.9375f, user))
                .push(createColorAnimation(16, 1f, 0f, 0.375f, 0x7FFF))
                .push(createAlphaAnimation(16, 1))
                .push(buildEffectTimeline(0x15B, 1, 11, 8, 0.5f, 1f))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(tweenMaterialsForType(4, 1f, 0f, 0.05f, 0))
                .push(createColorAnimation(16, 1f, 0.375f, 0f, 0x7FFF))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
