/*
 * Plays a tween sequence that slides in with 0x01 and then runs many tracks together: four recoil
 * calls, a delayed callback, three tracks of effect 372 and a scale from +0.19995117 to
 * -0.19995117. It then returns over 0.4 and ends with an empty phase.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation that plays one fixed tween timeline.
 */
public class FadeSlide extends BattleAnimation {
    public FadeSlide(PartyPokemon user) { super(user); }

    @Override
    public BattleAnimation self() {
        // The 0x5C3 and second 0x560 calls take fourth arguments of 500/3 ≈ 166.7 and 500, while
        // the 0x58F call takes 0. The second phase lasts as long as its slowest track, so the
        // return waits for whichever of these finishes last.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x01, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x5C3, 2, 16, 500f / 3f, 0.9921875f, user))
                .push(createDelayedCallback(2, 1, 127, 0, 160f, 240f))
                .push(createHitRecoilAnimation((short) 0x560, 2, 16, 500f, 0f, user))
                .push(createHitRecoilAnimation((short) 0x58F, 1, 16, 0f, 0.3125f, user))
                .push(createHitRecoilAnimation((short) 0x560, 1, 16, 500f / 3f, 0f, user))
                .push(playAutoEffect(372))
                .push(buildEffectTimeline(372, 2, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(372, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(372, 0, 11, 8, 0.5f, 1.0f))
                .push(createScaleAnimation(16, 2, 0.016f, 0.048f, 0.19995117f, -0.19995117f, 1))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        // The timeline is started on the tween manager before the scene receives it as its action
        // timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
