/*
 * Runs a tween sequence for the user. It holds still for 0.6s, then recoils, shows target 14 and
 * scales it. Next, target 16 flashes with slide-in, four recoils, a delayed callback, effect
 * 0x175, a move and a colour ramp. Finally target 14 fades and the user returns. Each parallel
 * group must finish its longest child before the next starts.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ImpactAnimation extends BattleAnimation {

    public ImpactAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // 0.015625 × 60 = 0.9375 for every recoil except the 1376 call, which passes 0 at fourth
        // argument 1333.33 (4000/3f). The colour ramp on 16 goes from 0 to 0.75 with last argument
        // 31. The inner sequence pauses 0.6s, then runs the mirror ramp (0.75 to 0) together with
        // alpha 0 on 16, so target 16 is hidden again within the third group. Removing that inner
        // sequence would leave 16 at alpha 1 and the colour at 0.75 after the sequence ends.
        mainTimeline = Timeline.createSequence()

            .beginParallel() // 0.0s - 0.6s
                .pushPause(0.6f)
            .end() // 0.6s
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1452, 1, 14, 0, 0.015625f * 60f, user))
                .push(createAlphaAnimation(14, 1))
                .push(createScaleAnimation(14, 2, 0.016f, 0.16f, 0.39990234f, 0.39990234f, 0x1))
            .end()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createHitRecoilAnimation((short) 1440, 1, 16, 0, 0.015625f * 60f, user))
                .push(createHitRecoilAnimation((short) 1440, 2, 16, 500, 0.015625f * 60f, user))
                .push(createHitRecoilAnimation((short) 1463, 3, 16, 0, 0.015625f * 60f, user))
                .push(createHitRecoilAnimation((short) 1376, 3, 16, 4000 / 3f, 0, user))
                .push(createDelayedCallback(3, 0, 0x0, 0x7d0, 0, 1280))
                .push(createAlphaAnimation(16, 1))
                .push(playAutoEffect(0x175))
                .push(buildEffectTimeline(0x175, 0, 11, 8, 0.5f, 1f))
                .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.19995117f, 0, 0x6))
                .push(createColorAnimation(16, 0.5f, 0f, 0.75f, 31))
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                        .push(createColorAnimation(16, 0.5f, 0.75f, 0f, 31))
                        .push(createAlphaAnimation(16, 0))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        // The timeline is started before being passed to battleScene, so the scene receives a
        // running timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
