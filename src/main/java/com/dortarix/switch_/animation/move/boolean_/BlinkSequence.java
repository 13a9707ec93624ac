/*
 * Builds one battle move animation for the given party member. self() assembles a tween-engine
 * timeline whose steps run one after another, each step being a group of tweens that run together.
 * It then starts the timeline on the inherited tween manager and passes it to the battle scene.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BlinkSequence extends BattleAnimation {

    /**
     * Only forwards the user to the base class; no tweens exist until self() runs.
     */
    public BlinkSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {

        // The opening group holds only a 0.6 pause, so everything after it waits 0.6. In the main
        // group, each nested sequence plays its group after its own pause. The effect-212 timeline
        // therefore fires at offsets 0, 0.06, 0.12 and 0.18, and the slide-in, scale and
        // createAlphaAnimation(16, 1) start at 0.34. That alpha call is paired with
        // createAlphaAnimation(16, 0) in the closing step.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.600000f)
                .end()
                .beginParallel()
                .push(playAutoEffect(212))
                .push(createHitRecoilAnimation((short) 1453, 1, 16, 0.000000f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1454, 2, 16, 750.000000f, 0.937500f, user))
                .push(createHitRecoilAnimation((short) 1452, 1, 16, 916.666687f, 0.937500f, user))
                .push(buildEffectTimeline(212, 1, 9, 11, 0.500000f, 1.000000f))
                .beginSequence()
                .pushPause(0.060000f)
                .beginParallel()
                .push(buildEffectTimeline(212, 1, 9, 11, 0.500000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.120000f)
                .beginParallel()
                .push(buildEffectTimeline(212, 1, 9, 11, 0.500000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.180000f)
                .beginParallel()
                .push(buildEffectTimeline(212, 1, 9, 11, 0.500000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.340000f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.400000f))
                .push(buildEffectTimeline(212, 0, 11, 8, 0.500000f, 1.000000f))
                .push(buildEffectTimeline(212, 2, 11, 8, 0.500000f, 1.000000f))
                .push(buildEffectTimeline(212, 3, 11, 8, 0.500000f, 1.000000f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016000f, 0.096000f, 0.30004883f, -0.30004883f, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.400000f))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
