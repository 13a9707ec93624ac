/*
 * Plays a fixed tween sequence for one party member, then starts it on the base tween manager and
 * sets it as the battle scene's action timeline.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SwitchTransition extends BattleAnimation
{
    public SwitchTransition(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self()
    {
        // Step one's slide-in and step six's return are both called with 0.4. Steps two to five
        // alternate the colour animation on 14 between the argument orders 0.0, 0.75 and 0.75,
        // 0.0. The pair in steps two and three ends with 660, and the pair in steps four and five
        // with 32767. In step three, a nested sequence builds the effect 402 timelines for indices
        // 0 and 1 again, 0.14 after the step starts, repeating the pair built in step two.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()

                .push(this.createSlideInAnimation(0, 0.4f))

                .end()
                .beginParallel()

                .push(this.createHitRecoilAnimation((short) 1495, 1, 14, 0f, 0.859375f, this.user))
                .push(this.createHitRecoilAnimation((short) 1450, 2, 14, 0f, 0.46875f, this.user))

                .push(this.createDelayedCallback(2, 1, 60, 0, 960.0f, 480.0f))
                .push(this.createDelayedCallback(2, 0, -400, 300, 0.0f, 1440.0f))

                .push(this.createHitRecoilAnimation((short) 1376, 2, 14, 1500f, 0.0f, this.user))

                .push(this.createHitRecoilAnimation((short) 1495, 1, 14, 666.666667f, 0.390625f, this.user))

                .push(this.playAutoEffect(402))

                .push(this.buildEffectTimeline(402, 0, 9, 8, 0.5f, 1.0f))
                .push(this.buildEffectTimeline(402, 1, 9, 8, 0.5f, 1.0f))

                .push(this.createColorAnimation(14, 0.5f, 0.0f, 0.75f, 660))

                .end()
                .beginParallel()

                .push(this.createColorAnimation(14, 0.5f, 0.75f, 0.0f, 660))
                .beginSequence().pushPause(0.14f)

                .beginParallel()

                .push(this.buildEffectTimeline(402, 0, 9, 8, 0.5f, 1.0f))
                .push(this.buildEffectTimeline(402, 1, 9, 8, 0.5f, 1.0f))

                .end()
                .end()

                .end()
                .beginParallel()

                .push(this.createColorAnimation(14, 0.5f, 0.0f, 0.75f, 32767))

                .end()
                .beginParallel()

                .push(this.createColorAnimation(14, 0.5f, 0.75f, 0.0f, 32767))

                .end()
                .beginParallel()

                .push(this.createReturnAnimation(0.4f))

                .end()
                .beginParallel()


                .end();

        this.mainTimeline.start(this.getTweenManager());

        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
