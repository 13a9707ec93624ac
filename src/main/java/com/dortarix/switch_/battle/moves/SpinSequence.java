/*
 * Builds a spin-style animation for the given party member. An opening group starts a material
 * tween and a slide-in together. A main group runs recoils and effects, with a nested block 0.24
 * in. A closing group reverses the material tween, resets alpha and runs the return call.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SpinSequence extends BattleAnimation {

    public SpinSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The material tween for type 4 rises from 0 to 0.75 in the first group and falls from
        // 0.75 back to 0 in the closing group, each over 0.075. Effect index 1 of id 394 is pushed
        // twice, once at the main group's start and again in the nested block at 0.24. Each push
        // becomes its own child, so both instances run.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(tweenMaterialsForType(4, 0, 0.75f, 0.075f, 0))
            .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()
            .push(createHitRecoilAnimation(                    (short) 1478, 2, 16, 0.000f, 0.8984375f, user))
            .push(createHitRecoilAnimation(                    (short) 1472, 1, 16, 0.000f, 0.78125f, user))
            .push(createHitRecoilAnimation(                    (short) 1420, 1, 16, 666.6667f, 0.9375f, user))
            .push(playAutoEffect(                                394))
            .push(buildEffectTimeline(                            394, 1, 11, 8, 0.500f, 1.000f))
            .beginSequence()
            .pushPause(0.240f)
            .beginParallel()
            .push(createAlphaAnimation(                        16, 1))
            .push(buildEffectTimeline(                            394, 1, 11, 8, 0.500f, 1.000f))
            .push(buildEffectTimeline(                            394, 0, 11, 8, 0.500f, 1.000f))
            .push(createScaleAnimation(                        16, 2, 0.016f, 0.032f, 0.199951172f, -0.199951172f, 2))
            .end()
            .end()
            .end()
            .beginParallel()
            .push(createReturnAnimation(0.4f))
            .push(createAlphaAnimation(                        16, 0))
            .push(tweenMaterialsForType(4, 0.75f, 0, 0.075f, 0))
            .end()
            .beginParallel()
            .end();
        // The timeline is started before battleScene gets it.
        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
