/*
 * Plays a six-step Universal Tween Engine sequence for one party member. It starts the sequence on
 * the base tween manager and then makes it the scene's action timeline.
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DissolveTransition extends BattleAnimation
{
    public DissolveTransition(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self()
    {
        // Step one makes the slide-in call with 0.6 alongside the opening calls. Steps two to five
        // alternate the colour animation on 14 between the argument orders 0.0, 0.75 and 0.75,
        // 0.0, so that pair runs twice. Steps three and four repeat the same move animation on 16.
        // The type 4 material tween of step one is replayed in step five with its second and third
        // arguments swapped. Alpha for 14 and 16 is set to 1 in steps one and three and back to 0
        // in step six, which also holds for at least 0.6.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()

                .push(this.createSlideInAnimation(0, 0.6f))

                .push(this.createHitRecoilAnimation((short) 1783, 2, 2, 0f, 0.3125f, this.user))

                .push(this.createHitRecoilAnimation((short) 1376, 2, 2, 2500.0f, 0.0f, this.user))

                .push(this.createDelayedCallback(2, 1, 40, 0, 2080.0f, 320.0f))

                .push(this.createAlphaAnimation(14, 1))

                .push(this.tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 0))

                .end()
                .beginParallel()

                .push(this.createColorAnimation(14, 0.5f, 0.0f, 0.75f, 32767))

                .push(this.createHitRecoilAnimation((short) 1448, 1, 14, 0f, 0.9375f, this.user))

                .end()
                .beginParallel()

                .push(this.createColorAnimation(14, 0.5f, 0.75f, 0.0f, 32767))

                .push(this.createMoveAnimation(16, 2, 0.032f, 0.016f, 0.0f, 0.300048828f, 2))

                .push(this.createAlphaAnimation(16, 1))

                .end()
                .beginParallel()

                .push (this.createHitRecoilAnimation((short) 1448, 1, 14, 0f, 0.9375f, this.user))

                .push(this.createColorAnimation(14, 0.5f, 0.0f, 0.75f, 32767))

                .push(this.createMoveAnimation(16, 2, 0.032f, 0.016f, 0.0f, 0.300048828f, 2))

                .end()
                .beginParallel()

                .push(this.createColorAnimation(14, 0.5f, 0.75f, 0.0f, 32767))

                .push(this.tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0))

                .end()
                .beginParallel ()

                .push(this.createAlphaAnimation(16, 0))

                .push(this.createAlphaAnimation(14, 0))

                .pushPause(0.6f)

                .end()
                .beginParallel()

                .end();

        this.mainTimeline.start(this.getTweenManager());

        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
