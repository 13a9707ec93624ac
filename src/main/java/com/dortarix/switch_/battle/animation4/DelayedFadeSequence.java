/*
 * Builds one move animation as a tween-engine sequence whose four parallel phases run one after
 * another: a 0.4 pause beside a type 4 material tween, a burst of recoil steps with the effects
 * for 215, a phase that returns and reverses the material tween, and an empty closing group.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DelayedFadeSequence extends BattleAnimation {

    public DelayedFadeSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // A parallel group lasts as long as its longest child, so the first phase takes at least
        // 0.4 even if the material tween ends sooner; the third phase gives type 4 the same
        // endpoints swapped, 24f/32 = 0.75 back to 0.
        mainTimeline = Timeline.createSequence()
                // Initialize:
                .beginParallel()
                    .pushPause(0.4f)
                    .push(tweenMaterialsForType(4, 0f, 24f / 32, 0.125f, 32767))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1455, 1, 14, 0f, 115f / 128, user))
                    .push(createHitRecoilAnimation((short) 1440, 2, 14, 0f, 15f / 16, user))
                    .push(playAutoEffect(215))
                    .push(buildEffectTimeline(215, 0, 9, 8, .5f, 1f))
                .end()
                // Deinitialize
                .beginParallel()
                    .push(createReturnAnimation(0.4f))
                    .push(tweenMaterialsForType(4, 24f / 32, 0f, 0.125f, 32767))
                .end()
                // End
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
