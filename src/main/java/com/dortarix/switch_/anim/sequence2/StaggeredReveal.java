/*
 * Plays a sequence whose first phase runs the slide-in, four recoils, alpha 1 and four tracks of
 * effect 374 at once. Two nested sequences in that phase raise a color tween from 0 to 0.75 at 1.2
 * and lower it back to 0 at 1.8. A second phase fades alpha and returns.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation that plays one fixed tween timeline.
 */
public class StaggeredReveal extends BattleAnimation {
    public StaggeredReveal(PartyPokemon user) { super(user); }

    @Override
    public BattleAnimation self() {
        // The recoils' fourth arguments are 0, 500, 1500 and 1000 × 1.33333337 ≈ 1333.3, so they
        // are not pushed in ascending order. Both color pauses count from the start of the first
        // phase, so the lowering begins 0.6 after the raising. The first phase therefore ends no
        // earlier than 1.8 plus the lowering's duration, and only then does the return start.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x00, 0.4f))
                .push(createHitRecoilAnimation((short) 0x5AC, 1, 14, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x6C1, 1, 14, 500f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x560, 1, 14, 1500f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 0x54E, 2, 14, 1000f * 1.33333337f, 0.9375f, user))
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(374))
                .push(buildEffectTimeline(374, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(374, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(374, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(374, 3, 9, 8, 0.5f, 1.0f))
            .beginSequence()
                .pushPause(1.2f)
                .beginParallel()
                    .push(createColorAnimation(14, 0.5f, 0f, 0.75f, 0x7FFF))
                .end()
            .end()
            .beginSequence()
                .pushPause(1.8f)
                .beginParallel()
                    .push(createColorAnimation(14, 0.5f, 0.75f, 0f, 0x7FFF))
                .end()
            .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        // Starting registers the timeline with the tween manager before the scene takes it as its
        // action timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
