/*
 * Builds and starts a tween timeline in five phases. It opens with effect 375 indices 1 and 2,
 * scheduled recoils, and a material and colour rise on 14 that falls back 0.6 s in. Four short
 * strobe steps follow, then slide-in 1 with the remaining effect indices, then a fade and return.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TextRevealSequence extends BattleAnimation {

    public TextRevealSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each stage starts when the previous one ends. The strobe steps swing material type 2
        // from 0.0 to 0.5 and back twice at 0.025 per step, half the opening 0.05, and finish at
        // 0.0 so no level is left raised. In the slide-in 1 stage, effect indices 0, 3, 4 and 5
        // and one recoil wait 0.24 s. The recoils with ids 1431 and 1401 come in pairs spaced 500
        // apart in their fourth argument, for example 1250 and 1750.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(tweenMaterialsForType(2, 0.0f, 0.5f, 0.05f, 13311))
                .push(createColorAnimation(14, 0.5f, 0.0f, 0.875f, 13014))
                .push(playAutoEffect(375))
                .push(createHitRecoilAnimation((short) 1522, 1, 14, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1431, 1, 14, 1250.0f, 0.46875f, user))
                .push(createHitRecoilAnimation((short) 1431, 1, 14, 1750.0f, 0.46875f, user))
                .push(createHitRecoilAnimation((short) 1401, 3, 14, 1166.6666f, 0.46875f, user))
                .push(createHitRecoilAnimation((short) 1401, 3, 14, 1666.6666f, 0.46875f, user))
                .push(buildEffectTimeline(375, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(375, 2, 9, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                        .push(tweenMaterialsForType(2, 0.5f, 0.0f, 0.05f, 13311))
                        .push(createColorAnimation(14, 0.5f, 0.875f, 0.0f, 13014))
                    .end()
                .end()
            .end()
            // Strobe cycles
            .beginParallel()
                .push(tweenMaterialsForType(2, 0.0f, 0.5f, 0.025f, 13311))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(2, 0.5f, 0.0f, 0.025f, 13311))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(2, 0.0f, 0.5f, 0.025f, 13311))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(2, 0.5f, 0.0f, 0.025f, 13311))
            .end()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .beginSequence()
                    .pushPause(0.24f)
                    .beginParallel()
                        .push(createHitRecoilAnimation((short) 1514, 2, 16, 0.0f, 0.9921875f, user))
                        .push(buildEffectTimeline(375, 0, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(375, 3, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(375, 4, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(375, 5, 11, 8, 0.5f, 1.0f))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            // GROUP: empty
            .beginParallel()
            .end();

        // Start only after the chain is closed, because the tween library refuses pushes to a
        // started timeline; each self() call starts a new one.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
