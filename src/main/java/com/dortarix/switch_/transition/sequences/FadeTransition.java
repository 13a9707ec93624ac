/*
 * Plays a three-step tween sequence for one party member, then starts it on the base tween manager
 * and sets it as the battle scene's action timeline.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeTransition extends BattleAnimation
{
    public FadeTransition(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self()
    {
        // Step two starts one recoil call at once and three nested sequences at 0.2, 0.4 and 0.6
        // from its start. Alpha for 14 turns on at 0.2 and alpha for 16 at 0.4, and step three
        // turns both off again together with the return call. Effect 696 is started in the 0.2
        // group, whose effect timeline uses index 0, while index 1 is built in the 0.4 group. The
        // 0.6 group holds the move, the two later recoils and both callbacks.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()

                .pushPause(0.6f)

                .end()
                .beginParallel()

                .push(this.createHitRecoilAnimation((short) 1489, 1, 16, 0f, 0.9921875f, this.user))

                .beginSequence().pushPause (0.2f)

                .beginParallel()

                .push(this.createSlideInAnimation(1, 0.65f))
                .push(this.createAlphaAnimation(14, 1))

                .push(this.playAutoEffect(696))

                .push(this.buildEffectTimeline(696, 0, 9, 11, 0.5f, 1.0f))

                .end()
                .end()
                .beginSequence()

                .pushPause(0.4f)

                .beginParallel ()

                .push(this.buildEffectTimeline(696, 1, 11, 8, 0.5f, 1.0f))
                .push(this.createAlphaAnimation (16, 1))

                .end()
                .end()

                .beginSequence().pushPause(0.6f)

                .beginParallel()

                .push(this.createMoveAnimation(16, 2, 0.032f, 0.016f, 0.300048828f, 0.0f, 3))

                .push(this.createHitRecoilAnimation((short) 1904, 1, 16, 0f, 0.9921875f, this.user))

                .push(this.createHitRecoilAnimation((short) 1905, 2, 16, 166.666667f, 0.78125f, this.user))

                .push(this.createDelayedCallback(2, 0, -500, 2000, 160.0f, 1280.0f))
                .push(this.createDelayedCallback(2, 1, 100, 0, 160.0f, 1280.0f))

                .end()
                .end()
                .end()
                .beginParallel()

                .push(this.createAlphaAnimation(14, 0))
                .push(this.createAlphaAnimation(16, 0))

                .push(this.createReturnAnimation(0.4f))

                .end()
                .beginParallel()

                .end();

        this.mainTimeline.start(this.getTweenManager());

        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
