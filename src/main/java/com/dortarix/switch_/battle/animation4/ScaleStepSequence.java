/*
 * Builds and starts a move animation as a sequence. A type 4 material tween goes to 0.8125, then
 * one parallel phase runs recoil, a delayed callback, and the auto effect and effect timelines for
 * 424, with part 1 held back 0.4. The material tween then goes back to 0, and an empty group
 * closes the sequence.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ScaleStepSequence extends BattleAnimation {

    public ScaleStepSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Recoil 1700 is pushed three times with 0, 500 and 1000, the last with .625f instead of
        // 127f/128. The effect timelines here pass 0, 0 and 1.25f or 1.5f, while the other moves
        // in this package pass 9 or 11, then 8 or 11, then .5f or 0.4f.
        mainTimeline = Timeline.createSequence()
                // Initialize:
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0f, 0.8125f, 0.075f, 0))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1820, 1, 14, 0f, .78125f, user))
                    .push(createDelayedCallback(1, 1, 100, 0, 320.0f, 320.0f))
                    .push(createHitRecoilAnimation((short) 1700, 2, 14, 0f, 127f / 128, user))
                    .push(createHitRecoilAnimation((short) 1700, 2, 14, 500f, 127f / 128, user))
                    .push(createHitRecoilAnimation((short) 1700, 2, 14, 1000f, .625f, user))
                    .push(playAutoEffect(424))
                    .push(buildEffectTimeline(424, 0, 0, 0, 1.25f, 1f))
                    .push(buildEffectTimeline(424, 2, 0, 0, 1.5f, 1f))
                    // Delayed
                    .beginSequence()
                        .pushPause(0.4f)
                        .beginParallel()
                            .push(buildEffectTimeline(424, 1, 0, 0, 1.5f, 1f))
                        .end()
                    .end()
                .end()
                // Deinitialize
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0.8125f, 0f, 0.075f, 0))
                .end()
                // End
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
