/*
 * Runs one battle animation as a tween-engine timeline of six parallel groups in sequence. The
 * groups are: slide-in with alpha on for 0x0E; two groups of timed scale and move tweens on 0x0E;
 * an empty group; a group that turns the alpha off and returns; and a final empty group.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleTwinkleFlash extends BattleAnimation {
    public BattleTwinkleFlash(PartyPokemon attacker) { super(attacker); }
    @Override
    public BattleAnimation self() {
        // In groups two and three, each nested sequence starts with its group and waits out its
        // pause, so each pause counts from that group's start. Group two scales at 0.0f and 0.68f
        // and moves at 0.08f. Group three scales at 0.12f and 1.0f and moves at 0.2f, and it
        // starts only after group two's longest child ends. All four scale calls pass the same
        // arguments, and the two 0x06C3 hit recoils are 1000.0f apart.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x00, 0.4f))
                .push(createAlphaAnimation(0x0E, 1))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)0x06C3, 0x01, 0x0E, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)0x06C3, 0x01, 0x0E, 1000.0f, 0.9921875f, user))
                .push(createScaleAnimation(0x0E, 0x02, 0.0f, 0.064f, 0.30004883f, -0.30004883f, 0x01))
                .beginSequence()
                    .pushPause(0.08f)
                    .beginParallel()
                        .push(createMoveAnimation(0x0E, 0x02, 0.0f, 0.256f, 0.0f, 3.0f, 1))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.68f)
                    .beginParallel()
                        .push(createScaleAnimation(0x0E, 0x02, 0.0f, 0.064f, 0.30004883f, -0.30004883f, 0x01))
                    .end()
                .end()
            .end()
            .beginParallel()
                .beginSequence()
                    .pushPause(0.12f)
                    .beginParallel()
                        .push(createScaleAnimation(0x0E, 0x02, 0.0f, 0.064f, 0.30004883f, -0.30004883f, 0x01))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                        .push(createMoveAnimation(0x0E, 0x02, 0.0f, 0.32f, 0.0f, 4.0f, 1))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.0f)
                    .beginParallel()
                        .push(createScaleAnimation(0x0E, 0x02, 0.0f, 0.064f, 0.30004883f, -0.30004883f, 0x01))
                    .end()
                .end()
            .end()
            .beginParallel()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(0x0E, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
