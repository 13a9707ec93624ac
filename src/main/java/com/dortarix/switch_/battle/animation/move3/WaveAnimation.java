/*
 * Builds the self() timeline for one move. A slide-in group comes first, then one large parallel
 * group, then a closing group with the alpha call with 0 and a 0.6 s pause, and last an empty
 * group. The large group holds recoil calls, a delayed callback, effect 227 pieces 0 to 2 and
 * alpha and scale tweens. The timeline is started on the tween manager and handed to battleScene.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WaveAnimation extends BattleAnimation {

    public WaveAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Recoil id 1420 is pushed seven times with the same other arguments, and its fourth
        // arguments step by 166.67 from 333.33 to 1333.33. The closing group lasts at least 0.6 s
        // because its pause is a child of that parallel group. This callback's third argument,
        // -1000, is the only negative one among these callbacks.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.6f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1445, 1, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1376, 1, 16, 1833.3334f, 0f, user))
                .push(createDelayedCallback(1, 0, -1000, 2000, 0f, 1600f))
                .push(createHitRecoilAnimation((short)1420, 2, 16, 333.33334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 2, 16, 500f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 2, 16, 666.6667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 2, 16, 833.3333f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 2, 16, 1000f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 2, 16, 1166.6666f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 2, 16, 1333.3334f, 0.9375f, user))
                .push(playAutoEffect(227))
                .push(buildEffectTimeline(227, 0, 11, 8, 0.4f, 1.0f))
                .push(buildEffectTimeline(227, 1, 11, 8, 0.4f, 1.0f))
                .push(buildEffectTimeline(227, 2, 11, 8, 0.4f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .pushPause(0.6f)
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
