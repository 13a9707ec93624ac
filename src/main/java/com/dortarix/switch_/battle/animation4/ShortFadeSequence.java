/*
 * Builds and starts a move animation. The first phase holds a type 4 material tween, effect 595
 * and a slide-in. Next comes a long parallel phase of seven recoil steps and effects with two
 * delayed groups. Then a phase reverses color and material while returning, and an empty group
 * closes the sequence.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShortFadeSequence extends BattleAnimation {

    public ShortFadeSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Whatever the indentation suggests, the second nested sequence holds the 1.88 pause and
        // its parallel, and the two end calls after it close that sequence and then the main
        // parallel. The delayed groups start at 1.8 and 1.88, so the 0.2 slide and the color tween
        // to 0.8125 begin 0.08 apart. Recoil values 6250f/3 ≈ 2083.33 and 7000f/3 ≈ 2333.33 are
        // the largest in this phase.
        mainTimeline = Timeline.createSequence()
                // Initialize:
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0f, 0.8125f, 0.075f, 0))
                    .push(playAutoEffect(595))
                    .push(createSlideInAnimation(0, .4f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1440, 2, 14, 0f, 15f / 16, user))
                    .push(createHitRecoilAnimation((short) 1488, 2, 14, 1000f, 15f / 16, user))
                    .push(createHitRecoilAnimation((short) 1488, 2, 14, 4000f / 3, 15f / 16, user))
                    .push(createHitRecoilAnimation((short) 1449, 1, 14, 2000f / 3, 15f / 16, user))
                    .push(createHitRecoilAnimation((short) 1945, 0, 14, 1000f, 0.78125f, user))
                    .push(createHitRecoilAnimation((short) 1521, 1, 16, 6250f / 3, 100f / 128, user))
                    .push(createHitRecoilAnimation((short) 1549, 2, 16, 7000f / 3, 100f / 128, user))
                    .push(buildEffectTimeline(595, 1, 9, 8, .5f, 1f))
                    .push(buildEffectTimeline(595, 2, 9, 11, .5f, 1f))
                    .push(buildEffectTimeline(595, 3, 9, 8, .5f, 1f))
                    .beginSequence()
                        .pushPause(1.8f)
                        .beginParallel()
                            .push(createSlideInAnimation(1, 0.2f))
                        .end()
                    .end()
                    .beginSequence()
                    .pushPause(1.88f)
                    .beginParallel()
                        .push(buildEffectTimeline(595, 0, 11, 8, .5f, 1f))
                        .push(buildEffectTimeline(595, 4, 11, 8, .5f, 1f))
                        .push(createColorAnimation(16, 6f / 8, 0f, 0.8125f, 0x7FFF))
                    .end()
                .end()
                .end()
                // Deinitialize
                .beginParallel()
                    .push(createColorAnimation(16, 6f / 8, 0.8125f, 0f, 0x7FFF))
                    .push(createReturnAnimation(.25f))
                    .push(tweenMaterialsForType(4, 0.8125f, 0f, 0.075f, 0))
                .end()
                // End
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
