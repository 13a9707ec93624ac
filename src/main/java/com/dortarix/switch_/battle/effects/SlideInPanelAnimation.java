/*
 * Runs a three-step tween sequence and passes it to the battle scene once started. The steps are
 * one parallel block of recoil, callback and effect tweens, a return step, and an empty final
 * step.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Move animation built as a single tween timeline and handed to the battle scene.
 */
public class SlideInPanelAnimation extends BattleAnimation {

    public SlideInPanelAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The 0.4-second pause sits in the parallel block beside the other tweens, so it sets a
        // minimum length for the step rather than delaying them. Effect 540 part 1 gets 0.0 as its
        // fifth argument where part 0 gets 0.5. The second callback's fifth argument, 4320/3,
        // evaluates to 1440.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .pushPause(0.4F)
                .push(playAutoEffect(0x21C))
                .push(createHitRecoilAnimation((short) 0x5D9, 1, 14, 0.0F, 0.8984375F, user))

                .push(createHitRecoilAnimation((short) 0x560, 1, 14, 5500.0F / 3.0F, 0.0F, user))

                .push(createDelayedCallback(1, 0, 0, 1000,  0.0F, 1760.0F))
                .push(createDelayedCallback(1, 1, 115, 0, 4320.0F / 3.0F, 320.0F))

                .push(buildEffectTimeline(540, 0, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(540, 1, 9, 8, 0.0F, 1.0F))
            .end()

            .beginParallel()
                .push(createReturnAnimation(0.4F))
            .end()

            .beginParallel()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
