/*
 * Plays a three-step tween sequence for one party member, then starts it on the base tween manager
 * and sets it as the battle scene's action timeline.
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseTransition extends BattleAnimation
{
    public PulseTransition(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self()
    {
        // The slide-in of step one and the return of step three are both called with 0.35. Alpha
        // for 16 is set to 1 in step two and back to 0 in step three. In step two, the nested
        // sequence starts the move animation 0.16 after the step begins, while the effect 287
        // calls, the scale call and both recoil calls start at once.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()

                .push(this.createSlideInAnimation(1, 0.35f))

                .end()
                .beginParallel()

                .push(this.playAutoEffect(287))

                .push(this.buildEffectTimeline(287, 0, 11, 8, 0.5f, 1.0f))
                .push (this.buildEffectTimeline(287, 1, 11, 8, 0.5f, 1.0f))

                .push(this.createAlphaAnimation(16, 1))

                .push(this.createScaleAnimation(16, 2, 0.016f, 0.144f, -0.300048828f, 0.300048828f, 1))

                .push(this.createHitRecoilAnimation((short) 1476, 1, 16, 0f, 0.9375f, this.user))

                .push(this.createHitRecoilAnimation((short) 1477, 2, 16, 0f, 0.390625f, this.user))

                .beginSequence().pushPause(0.16f)

                .beginParallel()

                .push(this.createMoveAnimation(16, 2, 0.016f, 0.032f, 0.100097656f, 0.0f, 6))

                .end()
                .end()
                .end()
                .beginParallel()

                .push(this.createReturnAnimation(0.35f))
                .push(this.createAlphaAnimation(16, 0))

                .end()
                .beginParallel()

                .end();

        this.mainTimeline.start(this.getTweenManager());

        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
