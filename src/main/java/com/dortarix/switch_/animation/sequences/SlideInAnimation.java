/*
 * Builds one move's animation as a tween sequence, starts it on the inherited tween manager and
 * hands it to the battle scene. After a 0.6 pause, a main parallel starts one recoil and an
 * effect. A nested sequence then starts the slide-in, two effects, a fade-in, a scale and two more
 * recoils 0.4 later. A closing parallel plays the return and fades alpha channel 16 out.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built as a single tween timeline.
 */
public class SlideInAnimation extends BattleAnimation {
    public SlideInAnimation(PartyPokemon user){
        super(user);
    }

    @Override
    public BattleAnimation self(){
        // The nested sequence delays every item in its parallel by the same 0.4, so they all start
        // together. The closing block waits for the longer of the two branches in the main
        // parallel to end.
        mainTimeline = Timeline.createSequence()

            .beginParallel().pushPause(0.6f).end()

            .beginParallel()
            .push(createHitRecoilAnimation((short)1437, 1, 16, 0, 0.859375f, user))
            .push(playAutoEffect(290))
            .push(buildEffectTimeline(290, 0, 9, 11, 0.5f, 1f))
            .beginSequence()

            .pushPause(0.4f)
            .beginParallel()
            .push(createSlideInAnimation(1, 0.4f))
            .push(buildEffectTimeline(290, 1, 11, 8, 0.5f, 1f))
            .push(buildEffectTimeline(290, 2, 11, 8, 0.5f, 1f))
            .push(createAlphaAnimation(16, 1))
            .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
            .push(createHitRecoilAnimation((short)1420, 1, 16, 0, 0.703125f, user))
            .push(createHitRecoilAnimation((short)1722, 2, 16, 0, 0.8984375f, user))

            .end().end().end().beginParallel()

            .push(createReturnAnimation(0.4f))
            .push(createAlphaAnimation(16, 0))
            .end().beginParallel()

            .end();

        // The timeline is started before the scene receives it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
