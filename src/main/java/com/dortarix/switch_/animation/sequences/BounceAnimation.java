/*
 * Builds one move's animation as a single tween-engine sequence, starts it on the inherited tween
 * manager and hands it to the inherited battle scene. The sequence runs an opening pause of 0.6,
 * then a large parallel block of recoils, effects and delayed sub-groups, then a closing parallel
 * that runs the return and alpha animations together.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built as a single tween timeline.
 */
public class BounceAnimation extends BattleAnimation {
    public BounceAnimation(PartyPokemon user){
        super(user);
    }

    /**
     * Each call builds a new timeline and overwrites the inherited mainTimeline field.
     */
    @Override
    public BattleAnimation self(){
        // Children of the main parallel start together, so the two beginSequence groups use
        // pushPause to delay their inner parallels: the slide-in begins 0.4 after the block opens,
        // and the second effect, alpha and scale begin at 0.72. The four recoils with first
        // argument 1420 differ only in the fourth, which rises in steps of about 83.33, from
        // 833.33 to 1083.33.
        mainTimeline = Timeline.createSequence()

            .beginParallel().pushPause(0.6f).end()

            .beginParallel()
            .push(createHitRecoilAnimation((short)1480, 1, 14, 0, 0.859375f, user))
            .push(createHitRecoilAnimation((short)1407, 2, 14, 0, 0.78125f, user))

            .push(createHitRecoilAnimation((short)1376, 1, 14, 1500f, 0, user))
            .push(createHitRecoilAnimation((short)1376, 2, 14, 1500f, 0, user))
            .push(createHitRecoilAnimation((short)1420, 1, 16, 833.3333f,  0.9375f, user))
            .push(createHitRecoilAnimation((short)1420, 1, 16, 916.6667f,  0.9375f, user))
            .push(createHitRecoilAnimation((short)1420, 1, 16, 1000f,      0.9375f, user))
            .push(createHitRecoilAnimation((short)1420, 1, 16, 1083.3334f, 0.9375f, user))
            .push(playAutoEffect(355))
            .push(buildEffectTimeline(355, 1, 9, 11, 0.5f, 1f))
            .beginSequence()

            .pushPause(0.4f)
            .beginParallel()
            .push(createSlideInAnimation(1, 0.4f))
            .end().end()

            .beginSequence()

            .pushPause(0.72f)
            .beginParallel()
            .push(buildEffectTimeline(355, 0, 11, 8, 0.5f, 1f))
            .push(createAlphaAnimation(16, 1))
            .push(createScaleAnimation(16, 2, 0.016f, 0.064f, -0.19995117f, 0.19995117f, 1))
            .end().end().end()

            .beginParallel()
            .push(createReturnAnimation(0.4f))
            .push(createAlphaAnimation(16, 0))
            .end().beginParallel()

            .end();

        // The timeline is started before it is passed on, so the scene receives one that is
        // already running.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
