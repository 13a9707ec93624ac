/*
 * Builds a tween timeline for the party member with four stages. After a 0.6 pause, a main stage
 * runs hit-recoil calls, effect 222 and two delayed groups. A closing stage calls alpha with 14
 * and 0 and returns, and an empty last stage ends the sequence.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ScrollTextAnimation extends BattleAnimation {

    public ScrollTextAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In stage two, one 1480 hit-recoil call at offset 0 is followed by six 1529 calls that
        // alternate the second argument 1 and 2. Their fourth argument rises by about 166.67 each
        // time, from 1000.0 to 1833.3334. The nested slide-in starts 0.6 into the stage and the
        // move 1.4 into it, both counted from the stage start.
        mainTimeline = Timeline.createSequence()
                .beginParallel().pushPause(0.6f).end()

                .beginParallel()
                .push(createHitRecoilAnimation((short) 1480, 1, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1529, 1, 16, 1000.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1529, 2, 16, 1166.6666f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1529, 1, 16, 1333.3334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1529, 2, 16, 1500.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1529, 1, 16, 1666.6666f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1529, 2, 16, 1833.3334f, 0.9375f, user))
                .push(playAutoEffect(222))
                .push(buildEffectTimeline(222, 0, 9, 11, 0.625f, 1.0f))
                .push(buildEffectTimeline(222, 1, 11, 8, 0.625f, 1.0f))
                .beginSequence()
                .pushPause(0.6f)
                .beginParallel().push(createSlideInAnimation(1, 0.4f)).end()
                .end()
                .beginSequence()
                .pushPause(1.4f)
                .beginParallel().push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0.0f, 4)).end()
                .end()
                .end()

                .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
                .end()

                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
