/*
 * Starts playAutoEffect(498) alongside an opening 0.6 pause. The next block holds eight recoils,
 * three effect timelines, createAlphaAnimation(14, 1) and a delayed move. After that come
 * createAlphaAnimation(14, 0), a closing 0.6 pause and an empty block. The result is started on
 * the tween manager and registered with the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class LongSequenceAnimation extends BattleAnimation {

    public LongSequenceAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The seven 1811 recoils differ only in their fourth argument, which steps by 133.33 from
        // 166.67 to 966.67. The 1810 recoil uses 0.0 and a fifth argument of 0.15625. The move
        // waits 0.6 inside its nested sequence. createAlphaAnimation(14, 0) sits in the following
        // block, so it runs only after every tween in this one has ended.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(playAutoEffect(498))

                .pushPause(0.6f)

                .end()

                .beginParallel()

                .push(createHitRecoilAnimation((short) 1811, 1, 14, 166.66667f, 0.9921875f, user))

                .push(createHitRecoilAnimation((short) 1811, 1, 14, 300.0f, 0.9921875f, user))

                .push(createHitRecoilAnimation((short) 1811, 1, 14, 433.33334f, 0.9921875f, user))

                .push(createHitRecoilAnimation((short) 1811, 1, 14, 566.6667f, 0.9921875f, user))

                .push(createHitRecoilAnimation((short) 1811, 1, 14, 700.0f, 0.9921875f, user))

                .push(createHitRecoilAnimation((short) 1811, 1, 14, 833.3333f, 0.9921875f, user))

                .push(createHitRecoilAnimation((short) 1811, 1, 14, 966.6667f, 0.9921875f, user))

                .push(createHitRecoilAnimation((short) 1810, 2, 14, 0.0f, 0.15625f, user))

                .push(buildEffectTimeline(498, 0, 9, 8, 0.4f, 1.0f))

                .push(buildEffectTimeline(498, 1, 9, 8, 0.4f, 1.0f))

                .push(buildEffectTimeline(498, 2, 9, 8, 0.4f, 1.0f))

                .push(createAlphaAnimation(14, 1))

                .beginSequence()

                .pushPause(0.6f)

                .beginParallel()

                .push(createMoveAnimation(14, 2, 0.016f, 0.048f, 0.30004883f, 0.0f, 8))

                .end()

                .end()

                .end()

                .beginParallel()

                .push(createAlphaAnimation(14, 0))

                .end()

                .beginParallel()

                .pushPause(0.6f)

                .end()

                .beginParallel()

                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
