/*
 * Builds a three-group sequence for the user. Group 0 runs createSlideInAnimation(0, 0.4f), two
 * recoils, two delayed callbacks and effect 0 together. Group 1 runs a 0.4 return, and group 2 is
 * empty. The timeline is then started and set on the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class StartupEffect extends BattleAnimation {

    public StartupEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // createReturnAnimation waits for every tween in group 0 to finish. That includes recoil
        // 1376, which has 1500 as its fourth argument, and the callback given 3000.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createHitRecoilAnimation((short) 1407, 1, 14, 0f, 0.9375f, this.user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1500f, 0f, this.user))
                .push(createDelayedCallback(1, 0, 0, 3000, 0f, 1440f))
                .push(createDelayedCallback(1, 1, 120, 0, 800f, 640f))
                .push(playAutoEffect(0))
                .push(buildEffectTimeline(0, 0, 9, 8, 0f, 1f))
                .end()
                // timelineGroup 1 (parallel)
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .end()
                // timelineGroup 2 (parallel)
                .beginParallel()
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
