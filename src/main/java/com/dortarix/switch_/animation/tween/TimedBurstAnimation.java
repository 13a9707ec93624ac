/*
 * Runs createSlideInAnimation(0, 0.4f) while playAutoEffect(2) plays with three recoils and two
 * effect timelines. createReturnAnimation(0.4f) follows in the next block. The timeline is started
 * and given to the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class TimedBurstAnimation extends BattleAnimation {

    public TimedBurstAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The two 1358 recoils differ in their fourth argument (166.67 vs 500.0) and their fifth
        // (0.8984375 vs 0.4609375). The return waits for the whole first block because it has a
        // block of its own.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(createSlideInAnimation(0, 0.4f))

                .push(playAutoEffect(2))

                .push(createHitRecoilAnimation((short) 1471, 1, 14, 0.0f, 0.8984375f, user))

                .push(createHitRecoilAnimation((short) 1358, 2, 14, 166.66667f, 0.8984375f, user))

                .push(createHitRecoilAnimation((short) 1358, 2, 14, 500.0f, 0.4609375f, user))

                .push(buildEffectTimeline(2, 0, 9, 8, 0.0f, 1.0f))

                .push(buildEffectTimeline(2, 1, 9, 8, 0.25f, 1.0f))

                .end()

                .beginParallel()

                .push(createReturnAnimation(0.4f))

                .end()

                .beginParallel()

                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
