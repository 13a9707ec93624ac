/*
 * Builds a four-group Tween Engine sequence for the user. It starts effects 440 and 441 together,
 * then runs their effect timelines beside two recoil tweens, then waits 0.6. The timeline is
 * started and handed to the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DoubleSpriteEffect extends BattleAnimation {

    public DoubleSpriteEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Groups 0 and 2 last at least 0.6 because of their pauses. The two recoils use the
        // neighbouring ids 1812 and 1813, with fourth arguments 1000 and 1166.67, which are 166.67
        // apart.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(playAutoEffect(440))
                .push(playAutoEffect(441))
                .pushPause(0.6f)
                .end()
                // timelineGroup 1 (parallel)
                .beginParallel()
                .push(buildEffectTimeline(440, 0, 9, 8, 0.4f, 1f))
                .push(createHitRecoilAnimation((short) 1812, 1, 14, 1000f, 0.78125f, this.user))
                .push(createHitRecoilAnimation((short) 1813, 2, 14, 1166.6666f, 0.78125f, this.user))
                .push(buildEffectTimeline(440, 2, 9, 8, 0.4f, 1f))
                .push(buildEffectTimeline(441, 1, 9, 8, 0.4f, 1f))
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
