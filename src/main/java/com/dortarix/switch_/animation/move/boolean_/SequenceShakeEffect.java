/*
 * Builds a tween-engine timeline for one party member's move animation: slide-in, a main group
 * with staggered parts, then a return step. It starts the timeline on the inherited tween manager
 * and hands it to the battle scene.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SequenceShakeEffect extends BattleAnimation {

    public SequenceShakeEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {

        // After the slide-in step, the main group starts its hit recoils, callbacks and effect-647
        // parts 1 and 0 at once. Parts 2, 3 and 4 start at offset 0.4, and only at 1.2 do
        // createAlphaAnimation(16, 1) and the scale tween begin. The closing step's
        // createAlphaAnimation(16, 0) is paired with that call and starts only after the main
        // group's longest child finishes.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.400000f))
                .end()
                .beginParallel()
                .push(playAutoEffect(647))
                .push(createHitRecoilAnimation((short) 1887, 1, 16, 0.000000f, 0.625000f, user))
                .push(createHitRecoilAnimation((short) 1410, 1, 16, 583.333313f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1887, 1, 16, 1166.666626f, 0.781250f, user))
                .push(createHitRecoilAnimation((short) 1886, 2, 16, 0.000000f, 0.234375f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 2000.000000f, 0.000000f, user))
                .push(createDelayedCallback(2, 0, 0, 500, 0.000000f, 1920.000000f))
                .push(createDelayedCallback(2, 1, 40, 0, 1600.000000f, 320.000000f))
                .push(buildEffectTimeline(647, 1, 11, 8, 0.500000f, 1.000000f))
                .push(buildEffectTimeline(647, 0, 11, 8, 0.250000f, 1.000000f))
                .beginSequence()
                .pushPause(0.400000f)
                .beginParallel()
                .push(buildEffectTimeline(647, 2, 11, 8, 0.049987793f, 1.000000f))
                .push(buildEffectTimeline(647, 3, 11, 8, 0.500000f, 1.000000f))
                .push(buildEffectTimeline(647, 4, 11, 8, 0.250000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.200000f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016000f, 0.032000f, 0.30004883f, -0.30004883f, 5))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.400000f))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        // Starting registers the timeline with the tween manager; the scene then keeps it as the
        // action timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
