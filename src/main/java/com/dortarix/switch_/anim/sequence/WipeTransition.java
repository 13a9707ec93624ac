/*
 * Plays a three-step tween sequence for one party member, then starts it on the base tween manager
 * and sets it as the battle scene's action timeline.
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WipeTransition extends BattleAnimation
{
    public WipeTransition(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self()
    {
        // Step two's two nested sequences are timed from the step's start. The slide-in call
        // begins 0.6 in, and the second group, with effect index 0, the later recoils, the
        // callback and alpha 16, begins 1.2 in. The step ends when its longest child does. Step
        // three replays step one's type 4 material tween with its second and third arguments
        // swapped and sets alpha for 16 back to 0.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()

                .pushPause(0.6f)

                .push(this.tweenMaterialsForType(4, 0.0f, 0.75f, 0.075f, 0))

                .end()
                .beginParallel()

                .push(this.playAutoEffect(274))

                .push(this.buildEffectTimeline(274, 1, 9, 11, 0.5f, 1.0f))

                .push(this.createHitRecoilAnimation((short) 1843, 1, 14, 0f, 0.78125f, this.user))

                .push(this.createHitRecoilAnimation((short) 1848, 2, 14, 250.0f, 0.46875f, this.user))

                .beginSequence().pushPause(0.6f)

                .beginParallel()

                .push(this.createSlideInAnimation(1, 0.8f))

                .end()
                .end()
                .beginSequence().pushPause(1.2f)

                .beginParallel()

                .push(this.buildEffectTimeline(274, 0, 11, 8, 0.5f, 1.0f))

                .push(this.createHitRecoilAnimation((short) 1713, 1, 16, 666.666667f, 0.9921875f, this.user))

                .push(this.createHitRecoilAnimation((short) 1350, 1, 16, 2166.666667f, 0.0f, this.user))

                .push(this.createDelayedCallback(1, 1, 127, 0, 1280.0f, 800.0f))

                .push(this.createAlphaAnimation(16, 1))

                .end()
                .end()
                .end()
                .beginParallel ()

                .push(this.createReturnAnimation(0.4f))

                .push(this.createAlphaAnimation(16, 0))
                .push(this.tweenMaterialsForType (4, 0.75f, 0.0f, 0.075f, 0))
                .push(this.createScaleAnimation(16, 2, 0.032f, 0.032f, 0.100097656f, -0.100097656f, 1))

                .end()
                .beginParallel()

                .end();

        this.mainTimeline.start(this.getTweenManager());

        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
