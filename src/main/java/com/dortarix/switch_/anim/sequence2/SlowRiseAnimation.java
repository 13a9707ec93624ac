/*
 * Builds and starts a battle animation timeline: slide-in and alpha together, then a parallel
 * group of color, effect 420, scale and three hit-recoil tweens, then a return with the color
 * reversed and alpha back to 0, then an empty group.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SlowRiseAnimation extends BattleAnimation {

    public SlowRiseAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The two color calls mirror each other: their third and fourth arguments run 0 to 0.75
        // and then 0.75 to 0. The two hit-recoil calls with first argument 1779 differ only in
        // their fourth argument, 0 and 333.33.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(16, 1))
                .end()
                .beginParallel()
                .push(createColorAnimation(14,1.0f,0,0.75f,0x7FFF))
                .push(playAutoEffect(420))
                .push(buildEffectTimeline(420,0,9,8,0.5f,1.0f))
                .push(createScaleAnimation(14,2,0.016f,0.128f,0.30004883f,-0.30004883f,2))
                .push(createHitRecoilAnimation((short) 1470, 1, 14, 0.0f, 0.234375f, user))
                .push(createHitRecoilAnimation((short) 1779, 2, 14, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1779, 2, 14, 333.33334f, 0.9375f, user))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.3f))
                .push(createColorAnimation(14,1.0f,0.75f,0,0x7FFF))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
