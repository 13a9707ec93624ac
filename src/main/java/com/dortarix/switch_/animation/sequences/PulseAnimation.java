/*
 * Builds a short move animation as a tween sequence, starts it on the inherited tween manager and
 * gives it to the battle scene. A main parallel runs two recoils, an effect pair and a fade-in of
 * alpha channel 14, with the scale delayed 0.2. A closing parallel then fades channel 14 out.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built as a single tween timeline.
 */
public class PulseAnimation extends BattleAnimation {
    public PulseAnimation(PartyPokemon user){
        super(user);
    }

    @Override
    public BattleAnimation self(){
        // The scale sits in its own sequence so that it starts 0.2 after its siblings. The
        // fade-out waits for the whole main parallel to end.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
            .push(createHitRecoilAnimation((short)1435, 1, 14, 0,          0.8984375f, user))
            .push(createHitRecoilAnimation((short)1420, 1, 14, 333.33334f, 0.9375f,    user))

            .push(playAutoEffect(364))
            .push(buildEffectTimeline(364, 1, 11, 8, 0.5f, 1f))
            .push(buildEffectTimeline(364, 0, 11, 8, 0.5f, 1f))
            .push(createAlphaAnimation(14, 1))

            .beginSequence()

            .pushPause(0.2f)
            .beginParallel()
            .push(createScaleAnimation(16, 2, 0.016f, 0.064f, 0.19995117f, -0.19995117f, 1))
            .end().end().end()

            .beginParallel()
            .push(createAlphaAnimation(14, 0))
            .end().beginParallel()

            .end();

        // The timeline is started before the scene takes it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
