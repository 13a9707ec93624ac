/*
 * Builds a four-group Tween Engine sequence that starts effect 320, then runs one recoil tween
 * with that effect's timeline, then pauses 0.6. The started timeline is set as the battle scene's
 * action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseEffect extends BattleAnimation {

    public PulseEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Group 1 calls buildEffectTimeline with second argument 1 only. Because it has no pause,
        // it lasts as long as the longer of its two tweens.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(playAutoEffect(320))
                .pushPause(0.6f)
                .end()
                // timelineGroup 1 (parallel)
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1546, 1, 14, 0f, 0.9921875f, this.user))
                .push(buildEffectTimeline(320, 1, 9, 8, 0.4f, 1f))
                .end()
                // timelineGroup 2 (parallel)
                .beginParallel()
                .pushPause(0.6f)
                .end()
                // timelineGroup 3 (parallel)
                .beginParallel()
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
