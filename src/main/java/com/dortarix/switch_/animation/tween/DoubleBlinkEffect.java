/*
 * Runs the user's double blink as one parallel group, so all thirteen pushed tweens start at the
 * same moment and the sequence ends with the longest of them. The timeline is then started and set
 * on the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DoubleBlinkEffect extends BattleAnimation {

    public DoubleBlinkEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The second half repeats the first, using 13 instead of 9 as the third argument and
        // leaving out a second playAutoEffect(152). Recoil 1554 gets 700 as its fourth argument
        // where 1556 gets 0. Every effect timeline here ends in 0.5.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(playAutoEffect(152))
                .push(createHitRecoilAnimation((short) 1556, 1, 14, 0f, 0.9375f, this.user))
                .push(buildEffectTimeline(152, 0, 9, 8, 0.4f, 0.5f))
                .push(buildEffectTimeline(152, 1, 9, 8, 0.4f, 0.5f))
                .push(playAutoEffect(422))
                .push(createHitRecoilAnimation((short) 1554, 1, 14, 700f, 0.859375f, this.user))
                .push(buildEffectTimeline(422, 2, 9, 8, 0.4f, 0.5f))
                .push(createHitRecoilAnimation((short) 1556, 1, 14, 0f, 0.9375f, this.user))
                .push(buildEffectTimeline(152, 0, 13, 8, 0.4f, 0.5f))
                .push(buildEffectTimeline(152, 1, 13, 8, 0.4f, 0.5f))
                .push(playAutoEffect(422))
                .push(createHitRecoilAnimation((short) 1554, 1, 14, 700f, 0.859375f, this.user))
                .push(buildEffectTimeline(422, 2, 13, 8, 0.4f, 0.5f))
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
