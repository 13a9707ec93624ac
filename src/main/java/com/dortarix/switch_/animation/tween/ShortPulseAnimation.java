/*
 * Plays playAutoEffect(146) during a 0.6 pause. Then come a recoil with its effect timeline, a
 * second 0.6 pause and an empty block. The timeline is started and set as the action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ShortPulseAnimation extends BattleAnimation {

    public ShortPulseAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // playAutoEffect(146) shares the first block with the pause, so the recoil and effect
        // timeline start at least 0.6 after it.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(playAutoEffect(146))

                .pushPause(0.6f)

                .end()

                .beginParallel()

                .push(createHitRecoilAnimation((short) 1547, 1, 14, 416.66666f, 0.9921875f, user))

                .push(buildEffectTimeline(146, 0, 9, 8, 0.4f, 1.0f))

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
