/*
 * Plays a three-step tween sequence for one party member, then starts it on the base tween manager
 * and sets it as the battle scene's action timeline.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TransientTransition extends BattleAnimation
{
    public TransientTransition(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self()
    {
        // Step one's slide-in and step three's return are both called with 0.4. Alpha for 16,
        // turned on in step two, is turned off in step three. In step two, the effect 243
        // timelines for indices 0 and 1 and all the recoil and callback calls start with the step.
        // The nested sequence starts both colour calls and the scale call 0.6 later, and the step
        // ends when its longest child does.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()

                .push(this.createSlideInAnimation(1, 0.4f))

                .end()
                .beginParallel ()

                .push(this.playAutoEffect(243))

                .push(this.buildEffectTimeline(243, 0, 11, 8, 0.75f, 1.0f))
                .push(this.buildEffectTimeline(243, 1, 11, 8, 0.75f, 1.0f))

                .push(this.createAlphaAnimation(16, 1))

                .push(this.createHitRecoilAnimation((short) 1718, 2, 16, 0f, 0.8984375f, this.user))

                .push(this.createHitRecoilAnimation((short) 1463, 1, 16, 666.666667f, 0.78125f, this.user))

                .push(this.createHitRecoilAnimation((short) 1376, 1, 16, 2166.666667f, 0.0f, this.user))

                .push(this.createDelayedCallback(1, 0, 2000, -3000, 640.0f, 1440.0f))
                .push(this.createDelayedCallback(1, 1, 0, 100, 560.0f, 320.0f))
                .push(this.createDelayedCallback(1, 1, 100, 0, 1440.0f, 640.0f))

                .beginSequence().pushPause(0.6f)

                .beginParallel()

                .push(this.createColorAnimation(16, 3.25f, 0.0f, 0.5f, 21440))
                .push(this.createColorAnimation(16, 3.25f, 0.5f, 0.0f, 21440))

                .push(this.createScaleAnimation(16, 2, 0.032f, 0.016f, 0.020019531f, -0.020019531f, 6))

                .end()
                .end()
                .end()
                .beginParallel()

                .push(this.createReturnAnimation(0.4f))
                .push(this.createAlphaAnimation(16, 0))

                .end()
                .beginParallel()


                .end();

        this.mainTimeline.start(this.getTweenManager());

        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
