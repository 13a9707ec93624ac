/*
 * Runs createMoveAnimation on target 14 with -12, then with 12, in two consecutive groups that
 * each carry the same recoil 1560. It then starts the timeline and sets it on the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SwaySlideEffect extends BattleAnimation {

    public SwaySlideEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Because the groups run in sequence, the move with 12 starts only after the move with -12
        // and its recoil have ended. The two offsets add up to 0.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(createMoveAnimation(14, 1, 0f, 0.192f, -12f, 0f, 0))
                .push(createHitRecoilAnimation((short) 1560, 5, 14, 0f, 0.9921875f, this.user))
                .end()
                // timelineGroup 1 (parallel)
                .beginParallel()
                .push(createMoveAnimation(14, 1, 0f, 0.192f, 12f, 0f, 0))
                .push(createHitRecoilAnimation((short) 1560, 5, 14, 0f, 0.9921875f, this.user))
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
