/*
 * Builds a fixed Universal Tween Engine timeline for one party member, starts it on the tween
 * manager from the base class and hands it to the battle scene as the action timeline. The root is
 * a sequence of parallel steps. Each step lasts as long as its longest child. A pushPause inside a
 * step only stretches that step to at least the pause length.
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleIntroTransition extends BattleAnimation
{
    /**
     * The party member goes to the base constructor, and the builder below reads this.user for
     * every createHitRecoilAnimation call.
     */
    public BattleIntroTransition(PartyPokemon user)
    {
        super(user);
    }

    /**
     * Each call builds and starts a new timeline and overwrites mainTimeline with it.
     */
    @Override
    public BattleAnimation self()
    {
        // The steps run in order. Step three turns flag 2 on and flags 1 and 0 off, and step five
        // sets them back. Alpha for 14 and 16 goes to 1 in step two and to 0 in step five, so
        // these changes come in pairs. Inside step three, the nested sequence starts the second
        // colour animation 0.6 after the step begins. That call repeats the first colour call with
        // its third and fourth arguments swapped.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()

                .pushPause(0.6f)

                .end()
                .beginParallel()

                .push(this.createHitRecoilAnimation((short) 1783, 0, 2, 0f, 0.46875f, this.user))

                .push(this.createHitRecoilAnimation((short) 1376, 0, 2, 3666.666667f, 0.0f, this.user))

                .push(this.createDelayedCallback(4, 1, 60, 0, 3200.0f, 320.0f))

                .push(this.createAlphaAnimation(14, 1))
                .push(this.createAlphaAnimation(16, 1))

                .push(this.tweenMaterialsForType(2, 0.0f, 1.0f, 0.05f, 0))

                .end()
                .beginParallel()

                .push(this.createBackgroundTween(17))

                .push(this.createCameraTween(4, 0, -1, 1.28f))

                .push(this.createSetFlagTween(2, true))

                .push(this.createSetFlagTween(1, false))
                .push(this.createSetFlagTween(0, false))

                .push(this.createColorAnimation(16, 0.5f, 0.0f, 0.5f, 32767))

                .push(this.createHitRecoilAnimation((short) 1535, 1, 16, 0f, 0.8984375f, this.user))

                .push(this.createScaleAnimation (16, 2, 0.016f, 0.128f, 0.0f, 0.300048828f, 1))

                .beginSequence().pushPause(0.6f)

                .beginParallel()

                .push(this.createColorAnimation(16, 0.5f, 0.5f, 0.0f, 32767))

                .end()
                .end()
                .end()
                .beginParallel()

                .push(this.createCameraTween(4, 0, -1, 1.28f))

                .push(this.createMoveAnimation(16, 2, 0.032f, 0.032f, 0.5f, 0.0f, 4))

                .push(this.createHitRecoilAnimation((short) 1779, 2, 16, 0f, 0.8984375f, this.user))
                .push(this.createHitRecoilAnimation((short) 1779, 2, 16, 333.333333f, 0.8984375f, this.user))

                .end()
                .beginParallel()

                .push(this.tweenMaterialsForType(2, 0.8125f, 0.0f, 0.05f, 0))

                .push(this.createSetFlagTween(1, true))
                .push(this.createSetFlagTween(0, true))
                .push(this.createSetFlagTween(2, false))

                .push(this.createAlphaAnimation(14, 0))
                .push(this.createAlphaAnimation(16, 0))

                .pushPause(0.6f)

                .end()
                .beginParallel()

                .end();

        // start builds the timeline, fixing every step's duration, and adds it to the manager.
        // After that no child can be pushed to it, so every step has to be chained above.
        this.mainTimeline.start(this.getTweenManager());

        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
