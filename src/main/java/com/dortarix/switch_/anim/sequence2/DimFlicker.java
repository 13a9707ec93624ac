/*
 * Plays a tween sequence that waits 0.4 before anything moves. It then runs three recoil calls,
 * effect 556 and a color tween from 0 to 0.75 in parallel. Finally it returns while a mirrored
 * color tween goes from 0.75 back to 0.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation that plays one fixed tween timeline.
 */
public class DimFlicker extends BattleAnimation {
    public DimFlicker(PartyPokemon user) { super(user); }

    @Override
    public BattleAnimation self() {
        // The opening pause is its own phase, so every track in the second phase starts only after
        // it ends. The 0x5E5 call's fourth argument is 1000 × 0.666666687 ≈ 666.7.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.4f)
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x5C2, 1, 14, 0f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 0x6F8, 2, 14, 0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5E5, 1, 14, 1000f * 0.666666687f, 0.546875f, user))
                .push(playAutoEffect(556))
                .push(buildEffectTimeline(556, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(556, 1, 9, 8, 0.5f, 1.0f))
                .push(createColorAnimation(14, 0.25f, 0f, 0.75f, 0x7FFF))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createColorAnimation(14, 0.25f, 0.75f, 0f, 0x7FFF))
            .end()
            .beginParallel()
            .end();
        // The timeline is started on the tween manager first and then handed to the scene as its
        // action timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
