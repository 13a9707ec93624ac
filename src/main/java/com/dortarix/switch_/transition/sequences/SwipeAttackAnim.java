/*
 * Builds a staged tween timeline for a party member's battle animation. It opens with a material
 * tween and slide-in, then a parallel stage of hit-recoil, callback and effect tweens with a
 * delayed color flash, then stages that reverse the color and material tweens. self() starts it on
 * the tween manager and hands it to the battle scene before returning the base class result.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SwipeAttackAnim extends BattleAnimation {

    public SwipeAttackAnim(PartyPokemon animator) {
        super(animator);
    }

    @Override
    public BattleAnimation self() {
        // The color flash starts 1.8 into the second group and goes from 0.0 to 0.5, and the next
        // group swaps those values. The group after that swaps the 0.0 and 0.25 of the opening
        // material tween. Its pause of 0.6 keeps that group open for at least 0.6 even if the
        // material tween ends sooner, so the empty last group starts no earlier.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.0f, 0.250f, 0.125f, 0x3C0))
                .push(createSlideInAnimation(0, 0.6f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)0x5C8, 1, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x560, 1, 16, 1666.6666f, 0.0f, user))
                .push(createDelayedCallback(1, 0, -2000, 2000, 0.0f, 1440.0f))
                .push(createHitRecoilAnimation((short)0x58A, 3, 16, 0.0f, 0.625f, user))
                .push(createHitRecoilAnimation((short)0x560, 3, 16, 1666.6666f, 0.0f, user))
                .push(createDelayedCallback(3, 0, -1000, 2000, 0.0f, 1440.0f))
                .push(createHitRecoilAnimation((short)0x54E, 2, 14, 1666.6666f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x54E, 2, 14, 1916.6666f, 0.390625f, user))
                .push(playAutoEffect(0xE9))
                .push(buildEffectTimeline(0xE9, 0, 11, 9, 0.4f, 1.0f))
                .push(buildEffectTimeline(0xE9, 1, 11, 9, 0.4f, 1.0f))
                .beginSequence()
                    .pushPause(1.8f)
                    .beginParallel()
                    .push(buildEffectTimeline(0xE9, 2, 9, 8, 0.4f, 1.0f))
                    .push(createColorAnimation(14, 0.25f, 0.0f, 0.5f, 0x7FFF))
                    .end()
                .end()
                .end()
                .beginParallel()
                .push(createColorAnimation(14, 0.25f, 0.5f, 0.0f, 0x7FFF))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.25f, 0.0f, 0.125f, 0x3C0))
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .end();

        // Animate
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
