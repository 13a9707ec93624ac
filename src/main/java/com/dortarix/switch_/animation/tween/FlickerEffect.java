/*
 * Builds a four-group Tween Engine sequence. Effect 156 starts beside a 0.6 pause, then its two
 * effect timelines run with one recoil tween, then a 0.6 pause and an empty group follow. The
 * timeline is started and set on the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlickerEffect extends BattleAnimation {

    public FlickerEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Group 1 has no pause, so its length is that of its longest tween. Group 2 then adds at
        // least 0.6 before the timeline can end.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(playAutoEffect(156))
                .pushPause(0.6f)
                .end()
                // timelineGroup 1 (parallel)
                .beginParallel()
                .push(buildEffectTimeline(156, 0, 9, 8, 0.4f, 1f))
                .push(createHitRecoilAnimation((short) 1560, 1, 14, 0f, 0.9921875f, this.user))
                .push(buildEffectTimeline(156, 1, 9, 8, 0.4f, 1f))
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
