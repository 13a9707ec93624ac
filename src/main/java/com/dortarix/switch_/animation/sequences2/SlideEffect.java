/*
 * Builds and starts a Tween Engine timeline for the given PartyPokemon that pulses the material
 * tween on and off while recoils, effect 504 and a colour change play. It then fades alpha target
 * 14 out and plays the return animation. Unlike most neighbouring animations, this one fades
 * target 14 rather than 16.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlideEffect extends BattleAnimation {
    public SlideEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The material tweens alternate 0→0.75 at 0 s, 0.75→0 at 0.44 s, 0→0.75 at 0.88 s and
        // 0.75→0 at 1.32 s. That is four changes 0.44 s apart, ending at 0.0. The id 1461 recoil
        // fires with the first and third changes. Colour target 14 rises from 0.0 to 0.75 at 1.32
        // s and falls back at 2.12 s, 0.8 s later, with the same 23254 last argument. Moving one
        // pause without its partner leaves the material or colour state raised at the end.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 32767))
                .push(createHitRecoilAnimation((short)1461, 0, 14, 166.66667f, 0.625f, user))
                .beginSequence()
                    .pushPause(0.44f)
                    .beginParallel()
                        .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 32767))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.88f)
                    .beginParallel()
                        .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 32767))
                        .push(createHitRecoilAnimation((short)1461, 0, 14, 166.66667f, 0.625f, user))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.32f)
                    .beginParallel()
                        .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 32767))
                        .push(createHitRecoilAnimation((short)1470, 1, 14, 83.333336f, 0.8984375f, user))
                        .push(createHitRecoilAnimation((short)1358, 2, 14, 83.333336f, 0.8984375f, user))
                        .push(playAutoEffect(504))
                        .push(buildEffectTimeline(504, 0, 9, 8, 0.5f, 1.0f))
                        .push(createColorAnimation(14, 0.5f, 0.0f, 0.75f, 23254))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(2.12f)
                    .beginParallel()
                        .push(createColorAnimation(14, 0.5f, 0.75f, 0.0f, 23254))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end()
        ;

        // Start the timeline
        mainTimeline.start(getTweenManager());
        // Register the running timeline
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
