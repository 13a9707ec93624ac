/*
 * Plays a sequence that first waits 0.6. It then runs alpha 1, a scale, effect 207, a move and a
 * slide-in together, and 0.52 into that phase a second move with fourth argument -30 starts.
 * Finally it returns while fading alpha, and it ends with two empty phases.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation that plays one fixed tween timeline.
 */
public class ShakeOut extends BattleAnimation {
    public ShakeOut(PartyPokemon user) { super(user); }

    @Override
    public BattleAnimation self() {
        // The opening pause is a separate phase, so nothing in the second phase starts before 0.6.
        // The delayed move therefore starts at 0.6 + 0.52 = 1.12 from the start of the timeline,
        // and the return phase cannot begin until that move and the 0.65 slide-in have both
        // finished.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(14, 2, 0f, 0.048f, 0f, 0.19995117f, 6))
                .push(playAutoEffect(207))
                .push(buildEffectTimeline(207, 0, 9, 11, 0.5f, 1.0f))
                .push(buildEffectTimeline(207, 1, 9, 11, 0.5f, 1.0f))
                .push(createMoveAnimation(16, 2, 0.016f, 0.016f, 0.30004883f, 0f, 8))
                .push(createSlideInAnimation(0x01, 0.65f))
            .beginSequence()
                .pushPause(0.52f)
                .beginParallel()
                    .push(createMoveAnimation(16, 1, 0.016f, 0.256f, -30f, 0f, 1))
                .end()
            .end()
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end()
            .beginParallel()
            .end();
        // The timeline is started on the tween manager first, then given to the scene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
