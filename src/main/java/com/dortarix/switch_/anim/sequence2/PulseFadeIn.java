/*
 * Plays a sequence whose first phase repeats one pattern of recoil, move and effect 436 three
 * times. Nested sequences start the repeats at 0, 0.4 and 0.8 by pausing before their parallel
 * group, while the slide-in and alpha 1 run from the start. A second phase returns and sets alpha
 * back to 0.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation that plays one fixed tween timeline.
 */
public class PulseFadeIn extends BattleAnimation {
    public PulseFadeIn(PartyPokemon user) { super(user); }

    @Override
    public BattleAnimation self() {
        // Each repeat uses a different pair of effect tracks (0 and 1, then 3 and 4, then 5 and
        // 2), always plus track 6. Each repeat also makes the same 0x58E call, with fourth
        // argument 1000/3 ≈ 333.3. Every pause counts from the start of the first phase, not from
        // the previous repeat. The last repeat waits 0.8, so the first phase cannot end before 0.8
        // plus that group's longest track, and the return phase starts only then.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x00, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 0x58E, 1, 14, 1000f / 3f, 0.9375f, user))
                .push(playAutoEffect(436))
                .push(buildEffectTimeline(436, 0, 9, 8, 0.75f, 1.0f))
                .push(buildEffectTimeline(436, 1, 9, 8, 0.75f, 1.0f))
                .push(buildEffectTimeline(436, 6, 9, 8, 0.75f, 1.0f))
                .push(createMoveAnimation(14, 2, 0f, 0.096f, 1f, 0f, 1))
            .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 0x58E, 1, 14, 1000f / 3f, 0.9375f, user))
                    .push(buildEffectTimeline(436, 3, 9, 8, 0.75f, 1.0f))
                    .push(buildEffectTimeline(436, 4, 9, 8, 0.75f, 1.0f))
                    .push(buildEffectTimeline(436, 6, 9, 8, 0.75f, 1.0f))
                    .push(createMoveAnimation(14, 2, 0f, 0.096f, 1f, 0f, 1))
                .end()
            .end()
            .beginSequence()
                .pushPause(0.8f)
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 0x58E, 1, 14, 1000f / 3f, 0.9375f, user))
                    .push(buildEffectTimeline(436, 5, 9, 8, 0.75f, 1.0f))
                    .push(buildEffectTimeline(436, 2, 9, 8, 0.75f, 1.0f))
                    .push(buildEffectTimeline(436, 6, 9, 8, 0.75f, 1.0f))
                    .push(createMoveAnimation(14, 2, 0f, 0.096f, 1f, 0f, 1))
                .end()
            .end()
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(14, 0))
            .end()
            .beginParallel().end();
        // Starting before the hand-off means the scene receives a timeline the tween manager is
        // already updating.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
