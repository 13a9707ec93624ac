/*
 * Builds a tween-engine timeline with three non-empty steps for one party member's move animation.
 * It starts the timeline on the inherited tween manager and passes it to the battle scene.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ZoomSpinSequence extends BattleAnimation {

    public ZoomSpinSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {

        // The first group runs slide-in 0, two hit recoils, a callback and effect-666 part 1
        // together. The second group starts only after the first ends. It runs
        // createAlphaAnimation(16, 1), a second slide-in and the scale at once, and through nested
        // sequences starts effect parts 0 and 2 with a hit recoil at 0.4, part 3 at 0.6 and part 2
        // again at 0.8. The third step pairs createAlphaAnimation(16, 0) with
        // createReturnAnimation.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.400000f))
                .push(createHitRecoilAnimation((short) 1535, 1, 14, 0.000000f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1439, 2, 14, 0.000000f, 0.625000f, user))
                .push(createDelayedCallback(2, 1, 80, 0, 1120.000000f, 160.000000f))
                .push(playAutoEffect(666))
                .push(buildEffectTimeline(666, 1, 9, 11, 0.500000f, 1.000000f))
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createSlideInAnimation(1, 0.450000f))
                .push(createScaleAnimation(16, 2, 0.000000f, 0.032000f, 0.100097656f, -0.100097656f, 1))
                .beginSequence()
                .pushPause(0.400000f)
                .beginParallel()
                .push(buildEffectTimeline(666, 0, 11, 8, 0.500000f, 1.000000f))
                .push(createHitRecoilAnimation((short) 1895, 1, 16, 0.000000f, 0.9921875f, user))
                .push(buildEffectTimeline(666, 2, 11, 8, 0.500000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.600000f)
                .beginParallel()
                .push(buildEffectTimeline(666, 3, 11, 8, 0.500000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.800000f)
                .beginParallel()
                .push(buildEffectTimeline(666, 2, 11, 8, 0.500000f, 1.000000f))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.400000f))
                .end()
                .beginParallel()
                .end();

        // The timeline is started on the tween manager before the scene receives it as its action
        // timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
