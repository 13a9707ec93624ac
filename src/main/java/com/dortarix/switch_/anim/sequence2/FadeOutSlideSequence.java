/*
 * Plays a color-and-material animation for one party member. A slide-in with fade-in comes first,
 * then a step that starts the color and material tweens for type 0x04 alongside eight recoil
 * calls, then a step that holds those tweens and finally reverses them. self() builds this
 * tween-engine sequence, starts it on the tween manager and hands it to the battle scene before
 * calling the parent's self().
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeOutSlideSequence extends BattleAnimation {
    public FadeOutSlideSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The recoil calls come in two sets of four whose fourth arguments rise in equal steps of
        // a third of 1000 (0, 333.33, 666.67, 1000), while the fifth falls from 0.78125 to
        // 0.0390625. In the third step the nested sequence pauses 1, then runs the reversing
        // color, material and fade tweens next to pushPause(0.6f), so that branch lasts at least
        // 1.6.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0x00, 0.6f))
                    .push(createAlphaAnimation(0x0e, 1))
                .end()
                .beginParallel()
                    .push(createColorAnimation(0x0e, 0.25f, 0, 1, 0))
                    .push(tweenMaterialsForType(0x04, 0, 0.9375f, 0.05f, 32767))
                    .push(createHitRecoilAnimation((short) 0x6bc, 1, 0x0e, 0, 0.78125f, user))
                    .push(createHitRecoilAnimation((short) 0x6bc, 1, 0x0e, 333.33334f, 0.390625f, user))
                    .push(createHitRecoilAnimation((short) 0x6bc, 1, 0x0e, 666.6667f, 0.15625f, user))
                    .push(createHitRecoilAnimation((short) 0x6bc, 1, 0x0e, 1000, 0.0390625f, user))
                    .push(createHitRecoilAnimation((short) 0x6bc, 2, 0x10, 0, 0.78125f, user))
                    .push(createHitRecoilAnimation((short) 0x6bc, 2, 0x10, 333.33334f, 0.390625f, user))
                    .push(createHitRecoilAnimation((short) 0x6bc, 2, 0x10, 666.6667f, 0.15625f, user))
                    .push(createHitRecoilAnimation((short) 0x6bc, 2, 0x10, 1000, 0.0390625f, user))
                .end()
                .beginParallel()
                    .push(createColorAnimation(0x0e, 0.25f, 1, 1, 0))
                    .push(tweenMaterialsForType(0x04, 0.9375f, 0.9375f, 0.025f, 32767))
                    .beginSequence()
                        .pushPause(1)
                        .beginParallel()
                            .push(createColorAnimation(0x0e, 0.5f, 1, 0, 0))
                            .push(tweenMaterialsForType(0x04, 0.9375f, 0, 0.05f, 32767))
                            .push(createAlphaAnimation(0x0e, 0))
                        .pushPause(0.6f)
                        .end()
                    .end()
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
