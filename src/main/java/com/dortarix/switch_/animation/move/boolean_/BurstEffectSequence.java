/*
 * Plays one scripted move animation for a party member. self() builds a nested tween-engine
 * timeline, starts it on the inherited tween manager and hands it to the battle scene; the
 * constructor just passes the user on.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BurstEffectSequence extends BattleAnimation {

    public BurstEffectSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {

        // Nearly all of the main group starts at once, including seven effect-659 timelines that
        // differ only in their second argument. Only the scale tween waits, held back 0.12 by its
        // nested sequence. The next step, createReturnAnimation(0.3) plus createAlphaAnimation(14,
        // 0) as the counterpart of the opening (14, 1), starts only after the longest child of the
        // main group ends.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.300000f))
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(659))
                .push(createHitRecoilAnimation((short) 1863, 1, 14, 0.000000f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1166.666626f, 0.000000f, user))
                .push(createHitRecoilAnimation((short) 1863, 2, 14, 1166.666626f, 0.9921875f, user))
                .push(createDelayedCallback(2, 0, 500, 2000, 1136.000000f, 1424.000000f))
                .push(createHitRecoilAnimation((short) 1376, 2, 14, 2500.000000f, 0.000000f, user))
                .push(buildEffectTimeline(659, 0, 9, 8, 0.250000f, 1.000000f))
                .push(buildEffectTimeline(659, 1, 9, 8, 0.250000f, 1.000000f))
                .push(buildEffectTimeline(659, 3, 9, 8, 0.250000f, 1.000000f))
                .push(buildEffectTimeline(659, 5, 9, 8, 0.250000f, 1.000000f))
                .push(buildEffectTimeline(659, 2, 9, 8, 0.250000f, 1.000000f))
                .push(buildEffectTimeline(659, 4, 9, 8, 0.250000f, 1.000000f))
                .push(buildEffectTimeline(659, 6, 9, 8, 0.250000f, 1.000000f))
                .beginSequence()
                .pushPause(0.120000f)
                .beginParallel()
                .push(createScaleAnimation(14, 2, 0.000000f, 0.640000f, 0.100097656f, -0.100097656f, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.300000f))
                .push(createAlphaAnimation(14, 0))
                .end()
                .beginParallel()
                .end();

        // Registers mainTimeline with the tween manager, which starts it; the scene is given the
        // same object afterwards.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
