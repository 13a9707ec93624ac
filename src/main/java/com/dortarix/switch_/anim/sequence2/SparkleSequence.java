/*
 * Slides in, then runs one parallel group with effect, alpha and scale tweens and eleven recoil
 * tweens. The recoils alternate second argument 1 and 2, with fourth arguments rising from 0 to
 * 2000. A nested block replays the same four effect timelines 1.2 after the group starts, so those
 * effects play twice. The last group returns and resets alpha.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SparkleSequence extends BattleAnimation {
    public SparkleSequence(PartyPokemon pokemon) { super(pokemon); }
    @Override public BattleAnimation self() {
        // Recoil offsets step by 166.67 or 250 (for example, 333.33 to 583.33 is a step of 250).
        // All recoils but the one at 750 share the fifth argument 0.8984375. Inserting a call
        // shifts the 1/2 alternation for every later call.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()
            .push(playAutoEffect(0xc5))
                .push(buildEffectTimeline(0xc5, 0, 11, 8, 0.375f, 1f))
                .push(buildEffectTimeline(0xc5, 2, 11, 8, 0.375f, 1f))
                .push(buildEffectTimeline(0xc5, 3, 11, 8, 0.375f, 1f))
                .push(buildEffectTimeline(0xc5, 4, 11, 8, 0.375f, 1f))
            .push(createAlphaAnimation(16, 1))
            .push(createScaleAnimation(16, 2, 0.016f, 0.096f, -0.30004883f, 0.30004883f, 5))
            .push(createHitRecoilAnimation((short)0x5a1, 1, 16, 0f, 0.8984375f, user))
            .push(createHitRecoilAnimation((short)0x5a1, 2, 16, 166.66667f, 0.8984375f, user))
            .push(createHitRecoilAnimation((short)0x5a1, 1, 16, 333.33334f, 0.8984375f, user))
            .push(createHitRecoilAnimation((short)0x5a1, 2, 16, 583.3333f, 0.8984375f, user))
            .push(createHitRecoilAnimation((short)0x5a1, 1, 16, 750f, 0.78125f, user))
            .push(createHitRecoilAnimation((short)0x5a1, 2, 16, 1000f, 0.8984375f, user))
            .push(createHitRecoilAnimation((short)0x5a1, 1, 16, 1166.6666f, 0.8984375f, user))
            .push(createHitRecoilAnimation((short)0x5a1, 2, 16, 1333.3334f, 0.8984375f, user))
            .push(createHitRecoilAnimation((short)0x5a1, 1, 16, 1583.3334f, 0.8984375f, user))
            .push(createHitRecoilAnimation((short)0x5a1, 2, 16, 1750f, 0.8984375f, user))
            .push(createHitRecoilAnimation((short)0x5a1, 1, 16, 2000f, 0.8984375f, user))
            .beginSequence().pushPause(1.2f)
                .beginParallel()
                .push(buildEffectTimeline(0xc5, 0, 11, 8, 0.375f, 1f))
                .push(buildEffectTimeline(0xc5, 2, 11, 8, 0.375f, 1f))
                .push(buildEffectTimeline(0xc5, 3, 11, 8, 0.375f, 1f))
                .push(buildEffectTimeline(0xc5, 4, 11, 8, 0.375f, 1f))
                .end()
            .end()
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
        .beginParallel().end();
        // Starts the timeline on the tween manager so it runs before the scene reads it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
