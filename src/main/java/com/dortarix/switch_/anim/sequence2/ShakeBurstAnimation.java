/*
 * Plays a tween sequence for the user. Materials of type 4 rise from 0 to 0.75 in steps of 0.05
 * during a 0.6s pause. A burst group then plays four recoils and effect 0xd1 layer 0 at 0, 0.04
 * and 0.08s, with slide-in, alpha on 16 and layer 1 at 0.28s and a move at 0.88s. The closing
 * group hides 16, returns, and takes materials back to 0.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShakeBurstAnimation extends BattleAnimation {

    public ShakeBurstAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Recoil fourth arguments are 0, 1166.67 (3500/3f, float division) and 1500. The fifth
        // values are 0.859375 (0.015625 × 55), 0.9375 (× 60) and 0.46875 (0.03125 × 15), and the
        // 1376 call passes 0. The last nested sequence sits at a shallower indent, but its end()
        // calls still close its parallel and itself, and the following end() closes the burst
        // group. Count end() calls, not indentation, when editing here.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .pushPause(0.6f)
                .push(tweenMaterialsForType(4, 0, 0.75f, 0.05f, 0x0))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1450, 1, 16, 0, 0.015625f * 55f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 16, 3500/3f, 0, user))
                .push(createHitRecoilAnimation((short) 1451, 2, 16, 3500 / 3f, 0.015625f * 60f, user))
                .push(createHitRecoilAnimation((short) 1451, 1, 16, 1500, 0.03125f * 15f, user))
                .push(playAutoEffect(0xd1))
                .push(buildEffectTimeline(0xd1, 0, 9, 11, 0.5f, 1f))
                .beginSequence()
                    .pushPause(0.04f)
                    .beginParallel()
                        .push(buildEffectTimeline(0xd1, 0, 9, 11, 0.5f, 1f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.08f)
                    .beginParallel()
                        .push(buildEffectTimeline(0xd1, 0, 9, 11, 0.5f, 1f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.28f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.25f))
                        .push(createAlphaAnimation(16, 1))
                        .push(buildEffectTimeline(0xd1, 1, 11, 8, 0.5f, 1f))
                    .end()
                .end()
                .beginSequence()
                .pushPause(0.88f)
                .beginParallel()
                    .push(createMoveAnimation(16, 2, 0, 0.032f, 0.30004883f, 0, 0x3))
                .end()
            .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0x0))
            .end()
            .beginParallel()
            .end();

        // The timeline is started before battleScene receives it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
