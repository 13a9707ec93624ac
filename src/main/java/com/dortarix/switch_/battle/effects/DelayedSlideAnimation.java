/*
 * Runs a four-step tween sequence and hands it to the battle scene once started. Type-0x04
 * material tweens open and close the move with their second and third arguments swapped, 0.0 to
 * 0.75 and then 0.75 to 0.0. The color tween on 18 is mirrored the same way between the second and
 * third steps, so the two sides of each pair must be edited together. The middle step runs
 * recoils, two delayed callbacks, the color tween and the effect parts all at once.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Move animation built as a single tween timeline and handed to the battle scene.
 * Effect 608 is played five times with different start offsets.
 */
public class DelayedSlideAnimation extends BattleAnimation {

    public DelayedSlideAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The five effect timelines differ only in their fifth argument (0.75, 0.25, 0.5, 1.0,
        // 1.25). All five sit in one parallel block and begin with the step, so any difference
        // between them comes from that argument alone. The second callback's fifth argument,
        // 2560/4, evaluates to 640, the same as its sixth.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(tweenMaterialsForType(0x04, 0.0F, 0.75F, 0.075F, 0x7FFF))
                .push(createSlideInAnimation(1, 0.4F))
            .end()

            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x5A5, 1, 14, 0.0F, 0.859375F, user))
                .push(createDelayedCallback(1, 0, -2000, 2000, 0.0F, 1280.0F))
                .push(createDelayedCallback(1, 1, 0x6E, 0, 2560.0F / 4.0F, 640.0F))
                .push(createHitRecoilAnimation((short) 0x5E5, 2, 14, 1000.0F, 0.9375F, user))
                .push(createHitRecoilAnimation((short) 0x5E5, 1, 14, 3500.0F / 3.0F, 0.46875F, user))
                .push(createColorAnimation(18, 0.75F, 0.0F, 0.75F, 0x7FFF))
                .push(playAutoEffect(0x260))
                .push(buildEffectTimeline(0x260, 0, 11, 8, 0.75F, 1.0F))
                .push(buildEffectTimeline(0x260, 0, 11, 8, 0.25F, 1.0F))
                .push(buildEffectTimeline(0x260, 0, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(0x260, 0, 11, 8, 1.0F, 1.0F))
                .push(buildEffectTimeline(0x260, 0, 11, 8, 1.25F, 1.0F))
            .end()

            .beginParallel()
                .push(tweenMaterialsForType(0x04, 0.75F, 0.0F, 0.075F, 0x7FFF))
                .push(createColorAnimation(18, 0.75F, 0.75F, 0.0F, 0x7FFF))
                .push(createReturnAnimation(0.400F))
            .end()
            .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
