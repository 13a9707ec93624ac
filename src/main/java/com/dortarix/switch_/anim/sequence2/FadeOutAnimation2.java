/*
 * Plays a three-step tween sequence for the user. The first parallel group runs slide-in, three
 * hit-recoil calls, alpha 1 on target 14 and two layers of effect 0x160 together. The second group
 * sets alpha 0 on 14 and runs the return. An empty group ends the sequence. Each call to self()
 * rebuilds the inherited mainTimeline before starting it.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeOutAnimation2 extends BattleAnimation {

    public FadeOutAnimation2(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The fifth recoil arguments work out to 0.015625 × 62.5 = 0.9765625, 0.015625 × 25 =
        // 0.390625 and 0.015625 × 55 = 0.859375. 1000 / 3f and 5000 / 3f are float divisions
        // (333.33 and 1666.67), so they are not truncated.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createHitRecoilAnimation((short) 1723, 2, 16, 0, 0.015625f * 62.5f, user))
                .push(createHitRecoilAnimation((short) 1723, 1, 16, 1000 / 3f, 0.015625f * 25f, user))
                .push(createHitRecoilAnimation((short) 1358, 2, 16, 5000 / 3f, 0.015625f * 55f, user))

                .push(createAlphaAnimation(14, 1))

                .push(playAutoEffect(0x160))
                .push(buildEffectTimeline(0x160, 0, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x160, 1, 11, 8, 0.5f, 1f))
            .end()
            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        // A parallel group lasts as long as its longest child, so the return step waits for every
        // effect of the first group. The timeline is started before it is handed to battleScene,
        // so the scene receives one that is already running.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
