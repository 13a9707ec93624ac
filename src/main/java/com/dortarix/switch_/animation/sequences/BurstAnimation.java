/*
 * Chains the pieces of one move's animation into a tween sequence and starts it on the inherited
 * tween manager. The sequence has three parts. A main parallel fades alpha channel 14 in and runs
 * two bursts of recoils, a delayed callback, three effect calls and a move. A one-item parallel
 * then fades channel 14 out. An empty parallel ends the sequence. The inherited mainTimeline and
 * battleScene fields hold the result.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built as a single tween timeline.
 */
public class BurstAnimation extends BattleAnimation {

    public BurstAnimation(PartyPokemon user){ super(user); }

    @Override
    public BattleAnimation self(){

        // The five recoils with first argument 1421 and third argument 14 step their fourth
        // argument by about 83.33, from 83.33 to 416.67. The later group repeats that spacing from
        // 583.33 to 833.33. The move is wrapped in its own sequence so that it starts 0.3 after
        // the main parallel opens, while its siblings start at once.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
            .push(createAlphaAnimation(14, 1))
            .push(createHitRecoilAnimation((short)1531, 1, 14, 0f, 0.859375f, user))

            .push(createHitRecoilAnimation((short)1421, 2, 14, 83.333336f, 0.703125f, user))
            .push(createHitRecoilAnimation((short)1421, 2, 14, 166.66667f, 0.703125f, user))
            .push(createHitRecoilAnimation((short)1421, 2, 14, 250f,       0.703125f, user))
            .push(createHitRecoilAnimation((short)1421, 2, 14, 333.33334f, 0.703125f, user))
            .push(createHitRecoilAnimation((short)1421, 2, 14, 416.66666f, 0.703125f, user))

            .push(createDelayedCallback(2, 1, 90, 0, 640f, 320f))

            .push(createHitRecoilAnimation((short)1532, 1, 16, 500f, 0.9375f, user))
            .push(createHitRecoilAnimation((short)1421, 2, 16, 583.3333f, 0.703125f, user))
            .push(createHitRecoilAnimation((short)1421, 2, 16, 666.6667f, 0.703125f, user))
            .push(createHitRecoilAnimation((short)1421, 2, 16, 750f,      0.703125f, user))
            .push(createHitRecoilAnimation((short)1421, 1, 16, 833.3333f, 0.703125f, user))
            .push(playAutoEffect(319))
            .push(buildEffectTimeline(319, 0, 9, 11, 0.5f, 1f))
            .push(buildEffectTimeline(319, 1, 11, 8, 0.5f, 1f))
            .beginSequence()

            .pushPause(0.3f)
            .beginParallel()
            .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3))
            .end().end().end()

            .beginParallel().push(createAlphaAnimation(14, 0)).end()
            .beginParallel().end();

        // The timeline must be started on the manager before the scene takes it; the order matches
        // the other move animations.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
