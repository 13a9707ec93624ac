/*
 * Plays a five-group tween sequence for the user. Slide-in on side 1 runs first. Three recoils
 * with effect 0x22d layers 2 and 0 follow. Next come slide-in on side 0 with a recoil and layer 1.
 * Then layer 3 plays with a colour ramp on target 14. The last real group ramps the colour back
 * while the user returns, and an empty group ends the sequence.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShakeAnimation2 extends BattleAnimation {

    public ShakeAnimation2(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Recoil values: 0.015625 × 55 = 0.859375 and × 60 = 0.9375, and 5000 / 6f gives 833.33.
        // The colour ramp rises 0 to 0.375 with last argument 0x3c80. The closing ramp falls 0.375
        // to 0 but with 0x3d40, so the two calls do not pass the same last argument. The layer-1
        // effect passes 9 as its fourth argument where the others pass 8.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1474, 1, 16, 0, 0.015625f * 55f, user))
                .push(createHitRecoilAnimation((short) 1504, 2, 16, 0, 0.015625f * 55f, user))
                .push(createHitRecoilAnimation((short) 1509, 1, 16, 5000 / 6f, 0.015625f * 60f, user))

                .push(playAutoEffect(0x22d))
                .push(buildEffectTimeline(0x22d, 2, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x22d, 0, 11, 8, 0.5f, 1f))
            .end()

            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createHitRecoilAnimation((short) 1510, 2, 14, 0, 0.015625f * 55f, user))
                .push(buildEffectTimeline(0x22d, 1, 11, 9, 0.5f, 1f))
            .end()

            .beginParallel()
                .push(buildEffectTimeline(0x22d, 3, 9, 8, 0.5f, 1f))
                .push(createColorAnimation(14, 0.25f, 0.0f, 0.375f, 0x3c80))
                .push(createHitRecoilAnimation((short) 1452, 2, 14, 0, 0.015625f * 60f, user))
            .end()
            .beginParallel()
                .push(createColorAnimation(14, 0.25f, 0.375f, 0.00f, 0x3d40))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        // The timeline is started on the tween manager before it is handed to battleScene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
