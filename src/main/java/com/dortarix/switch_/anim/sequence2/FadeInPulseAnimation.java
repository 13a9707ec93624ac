/*
 * Builds and starts a short tween-engine timeline. The first group runs recoil 1421 on 14 at once
 * and, 0.24 later, effect 193 parts 0 and 1 with an alpha, a scale and two recoils on 16. A second
 * group then runs createAlphaAnimation(16, 0).
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeInPulseAnimation extends BattleAnimation {

    public FadeInPulseAnimation(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // The two 1420 recoils differ in their second argument, 2 and 1, and their fourth, 0 and
        // 83.333336. Both start together at the 0.24 mark because they share the inner parallel
        // group.
        mainTimeline = Timeline.createSequence()
                .beginParallel()

                .push(createHitRecoilAnimation((short) 1421,        1,     14, 0.000f, 0.8984375f, user))

                .beginSequence()

                .pushPause(0.24f)

                .beginParallel()

                .push(playAutoEffect(193))

                .push(buildEffectTimeline(193,      0,      11, 8, 0.5f, 1.0f))

                .push(buildEffectTimeline(193,      1,      11, 8, 0.5f, 1.0f))

                .push(createAlphaAnimation      (16, 1))

                .push(createScaleAnimation(
                        16,                          2,       0.016f,0.032f, 0.30004883f, -0.30004883f, 1))

                .push(createHitRecoilAnimation((short) 1420,        2,     16, 0.000f, 0.8984375f, user))

                .push(createHitRecoilAnimation((short) 1420,        1,     16, 83.333336f,    0.8984375f, user))

                .end()

                .end()

                .end()

                .beginParallel()

                .push(createAlphaAnimation      (16, 0))

                .end()

                .beginParallel()

                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
