/*
 * Provides two tween timelines for one party member, one built by self and one by chain. Each
 * method builds its own sequence of parallel steps, starts it on the base tween manager, makes it
 * the battle scene's action timeline and then calls the matching base method. Both methods write
 * mainTimeline, so the one that ran last owns the field. Both open with the same type 4 material
 * tween and close with it again, its second and third arguments swapped. Between those, both run a
 * burst of visibility calls on 14 that are timed by nested sequences.
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShakeTransition extends BattleAnimation
{
    /**
     * The party member goes to the base constructor, and both builders read this.user for each
     * createHitRecoilAnimation call.
     */
    public ShakeTransition(PartyPokemon user)
    {
        super(user);
    }

    /**
     * Builds a shorter variant with no slide-in, effect, alpha or scale calls. It has only the 0.6
     * opening step, three recoil calls and the visibility burst before the closing step.
     */
    @Override
    public BattleAnimation chain()
    {
        // Step two first sets visibility 3 at the step's start. Eleven nested sequences then fire
        // at 0.04, 0.08 and so on up to 0.44, alternating 4 and 3 and starting with 4, so the
        // burst ends on 4 at 0.44. Step three sets 3 again at its start. The three recoil calls
        // share every argument except the fourth and fifth, which pair 0, 250 and 500 with
        // 0.9921875, 0.46875 and 0.15625.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()

                .pushPause (0.6f)

                .push(this.tweenMaterialsForType(4, 0.0f, 0.75f, 0.1f, 16912))

                .end()
                .beginParallel()

                .push(this.createHitRecoilAnimation((short) 1630, 1, 14, 0f, 0.9921875f, this.user))
                .push(this.createHitRecoilAnimation((short) 1630, 1, 14, 250.0f, 0.46875f, this.user))
                .push(this.createHitRecoilAnimation((short) 1630, 1, 14, 500.0f, 0.15625f, this.user))

                .push(this.createVisibilityAnimation(14, 3))

                .beginSequence().pushPause(0.04f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 4))

                .end()
                .end()
                .beginSequence().pushPause(0.08f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 3))

                .end()
                .end()
                .beginSequence().pushPause(0.12f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 4))

                .end()
                .end()
                .beginSequence().pushPause(0.16f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 3))

                .end()
                .end()
                .beginSequence().pushPause(0.2f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 4))

                .end()
                .end()
                .beginSequence().pushPause(0.24f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 3))

                .end()
                .end()
                .beginSequence().pushPause(0.28f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 4))

                .end()
                .end()
                .beginSequence().pushPause(0.32f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 3))

                .end()
                .end()
                .beginSequence().pushPause(0.36f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 4))

                .end()
                .end()
                .beginSequence().pushPause(0.4f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 3))

                .end()
                .end()
                .beginSequence().pushPause(0.44f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 4))

                .end()
                .end()
                .end()
                .beginParallel ()

                .push(this.createVisibilityAnimation(14, 3))
                .pushPause(0.6f)

                .push(this.tweenMaterialsForType(4, 0.75f, 0.0f, 0.1f, 16912))

                .end()
                .beginParallel()

                .end();

        // start builds the timeline and adds it to the manager. Nothing can be pushed to it
        // afterwards, so the scene receives a timeline that is already complete and running.
        this.mainTimeline.start(this.getTweenManager());

        this.battleScene.setActionTimeline(this.mainTimeline);

        // Returns whatever the base chain method gives back, once this timeline is running.
        return super.chain();
    }

    /**
     * Builds the full variant. It adds the slide-in, effect 643, alpha and scale calls and several
     * recoil and callback calls around the same visibility burst.
     */
    @Override
    public BattleAnimation self()
    {
        // Unlike chain, step two has no visibility call at time 0. Its burst is the same eleven
        // nested sequences from 0.04 to 0.44, starting with 4 and ending on 4, and step three
        // makes no visibility call. Effect 643 is started with the timelines for indices 0, 1 and
        // 2 built beside it. Alpha for 16 goes on in step two and off in step three, where the
        // material tween is replayed and the 0.6 pause sets the step's minimum length.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()

                .push(this.createSlideInAnimation(0, 0.6f))
                .push(this.tweenMaterialsForType (4, 0.0f, 0.75f, 0.1f, 16912))

                .end()
                .beginParallel()

                .push(this.createHitRecoilAnimation((short) 1492, 2, 16, 0f, 0.9375f, this.user))

                .push(this.createHitRecoilAnimation((short) 1376, 2, 16, 1000.0f, 0.0f, this.user))

                .push(this.createDelayedCallback(2, 1, 120, 0, 480.0f, 480.0f))

                .push(this.createHitRecoilAnimation((short) 1783, 1, 14, 500.0f, 0.9375f, this.user))

                .push(this.createDelayedCallback(1, 0, 0, 1000, 480.0f, 640.0f))
                .push(this.createDelayedCallback(1, 1, 120, 0, 800.0f, 320.0f))

                .push(this.createHitRecoilAnimation((short) 1376, 1, 14, 1166.666666f, 0.0f, this.user))

                .push(this.playAutoEffect(643))

                .push(this.buildEffectTimeline(643, 0, 11, 8, 0.4f, 1.0f))
                .push(this.buildEffectTimeline(643, 1, 11, 8, 0.4f, 1.0f))
                .push(this.buildEffectTimeline(643, 2, 11, 8, 0.4f, 1.0f))

                .push(this.createAlphaAnimation(16, 1))

                .push(this.createScaleAnimation(16, 2, 0.016f, 0.032f, 0.199951172f, -0.199951172f, 9))

                .beginSequence().pushPause(0.04f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 4))

                .end()
                .end()
                .beginSequence().pushPause(0.08f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 3))

                .end()
                .end()
                .beginSequence().pushPause(0.12f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 4))

                .end()
                .end()
                .beginSequence().pushPause(0.16f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 3))

                .end()
                .end()
                .beginSequence().pushPause(0.2f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 4))

                .end()
                .end()
                .beginSequence().pushPause(0.24f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 3))

                .end()
                .end()
                .beginSequence().pushPause(0.28f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 4))

                .end()
                .end()
                .beginSequence().pushPause(0.32f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 3))

                .end()
                .end()
                .beginSequence().pushPause(0.36f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 4))

                .end()
                .end()
                .beginSequence().pushPause(0.4f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 3))

                .end()
                .end()
                .beginSequence().pushPause(0.44f)

                .beginParallel()

                .push(this.createVisibilityAnimation(14, 4))

                .end()
                .end()
                .end()
                .beginParallel()

                .push(this.createAlphaAnimation(16, 0))
                .push(this.tweenMaterialsForType(4, 0.75f, 0.0f, 0.1f, 16912))

                .pushPause(0.6f)

                .end()
                .beginParallel()

                .end();

        // Uses the same order as chain: the timeline is built and started before it reaches the
        // scene.
        this.mainTimeline.start(this.getTweenManager());

        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
