/*
 * Builds a tween timeline for the party member in three stages: a slide-in, then hit-recoil calls
 * with effect 567 in parallel, then a return animation, followed by an empty stage.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FlashBurstAnimation extends BattleAnimation {

    public FlashBurstAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The two hit-recoil calls with 1461 and type 1 differ only in their fourth and fifth
        // arguments, 0 and 500 versus 0.9375 and 0.234375, and both start with stage two.
        mainTimeline = Timeline.createSequence()
                .beginParallel().push(createSlideInAnimation(0, 0.4f)).end()

                .beginParallel()
                .push(createHitRecoilAnimation((short) 1461, 1, 14, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1461, 1, 14, 500.0f, 0.234375f, user))
                .push(createHitRecoilAnimation((short) 1483, 2, 14, 0.0f, 0.78125f, user))
                .push(playAutoEffect(567))
                .push(buildEffectTimeline(567, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(567, 1, 9, 8, 0.5f, 1.0f))
                .end()

                .beginParallel().push(createReturnAnimation(0.4f)).end()

                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
