/*
 * Runs one battle animation as a tween-engine timeline of five parallel groups in sequence.
 * Material type 4 is tweened between 0.0f and 0.9375f four times: it rises in groups one and three
 * and falls in groups two and four. Group two also runs the background, camera, flag, hit-recoil,
 * alpha and effect tweens, and group four resets them and returns.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleFadeOutSlide extends BattleAnimation {
    public BattleFadeOutSlide(PartyPokemon attacker) { super(attacker); }
    @Override
    public BattleAnimation self() {
        // Group two turns flag 2 on and flags 0 and 1 off; group four turns them back, and it also
        // turns alpha for 0x0E off again. The empty last group adds no tween.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x00, 0.4f))
                .push(tweenMaterialsForType(4, 0.0f, 0.9375f, 0.05f, 0))
            .end()
            .beginParallel()
                .push(createBackgroundTween(0x17))
                .push(createCameraTween(4, 0x00, 1, 1.92f))
                .push(tweenMaterialsForType(4, 0.9375f, 0.0f, 0.05f, 0))
                .push(createSetFlagTween(2, true))
                .push(createSetFlagTween(1, false))
                .push(createSetFlagTween(0, false))
                .push(createHitRecoilAnimation((short)0x05BF, 0x01, 0x0E, 333.33334f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x05BF, 0x02, 0x0E, 833.3333f, 0.3125f, user))
                .push(createAlphaAnimation(0x0E, 1))
                .push(playAutoEffect(0x0193))
                .push(buildEffectTimeline(0x0193, 0, 9, 8, 0.5f, 1.0f))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.0f, 0.9375f, 0.05f, 0))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.9375f, 0.0f, 0.05f, 0))
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(2, false))
                .push(createAlphaAnimation(0x0E, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
