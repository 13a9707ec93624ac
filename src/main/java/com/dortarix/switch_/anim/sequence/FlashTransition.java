/*
 * Plays a fixed tween sequence for one party member, then starts it on the base tween manager and
 * sets it as the battle scene's action timeline.
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashTransition extends BattleAnimation
{
    public FlashTransition(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self()
    {
        // Step one only waits 0.6 and step two only runs the colour animation on 14, so both delay
        // everything after them. Effect 495 is started in step three, before step four builds its
        // timelines for indices 3, 0 and 1. Alpha for 16 turns on in step four and off in step
        // five. Step five's colour call is the step-two call with its third and fourth arguments
        // swapped, and its 0.6 pause keeps the step at least that long.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()

                .pushPause(0.6f)

                .end()
                .beginParallel()

                .push(this.createColorAnimation(14, 0.25f, 0.0f, 0.8125f, 0))

                .end()
                .beginParallel()

                .push(this.createHitRecoilAnimation((short) 1421, 2, 14, 0f, 0.9375f, this.user))

                .push(this.createHitRecoilAnimation((short) 1873, 1, 14, 0f, 0.9921875f, this.user))

                .push(this.playAutoEffect(495))

                .push(this.createMoveAnimation(14, 2, 0.0f, 0.048f, 2.0f, 0.0f, 1))

                .pushPause(0.6f)

                .end()
                .beginParallel()

                .push(this.buildEffectTimeline (495, 3, 11, 8, 0.4f, 1.0f))

                .push(this.buildEffectTimeline(495, 0, 11, 8, 0.4f, 1.0f))
                .push(this.buildEffectTimeline(495, 1, 11, 8, 0.4f, 1.0f))

                .push(this.createHitRecoilAnimation((short) 1420, 2, 16, 133.333333f, 0.9375f, this.user))

                .push(this.createAlphaAnimation(16, 1))

                .push(this.createScaleAnimation(16, 2, 0.016f, 0.064f, -0.199951172f, 0.199951172f, 1))

                .end()
                .beginParallel ()

                .push(this.createColorAnimation(14, 0.25f, 0.8125f, 0.0f, 0))

                .pushPause(0.6f)
                .push(this.createAlphaAnimation(16, 0))

                .end()
                .beginParallel ()

                .end();

        this.mainTimeline.start(this.getTweenManager());

        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
