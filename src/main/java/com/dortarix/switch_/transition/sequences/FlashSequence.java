/*
 * Plays a fixed battle-scene animation for one party member: self() builds a Universal Tween
 * Engine sequence from BattleAnimation helpers, stores it in mainTimeline, starts it on the
 * manager from getTweenManager() and hands it to battleScene.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashSequence extends BattleAnimation
{
    public FlashSequence(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self()
    {
        // After the slide step, the main group fires the same scale call three times: at once,
        // after a 0.4 s pause, and after a 0.8 s pause with its fifth and sixth arguments swapped
        // in sign. Effect 0x209 is built for indices 0 to 4 next to playAutoEffect(0x209). Two
        // recoils share the fourth argument 666.6667f. The closing group waits for all of these to
        // finish.
        mainTimeline = Timeline.createSequence()
                .beginParallel().push(createSlideInAnimation(1, 0.4f)).end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x58F, 1, 0x10, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x58F, 1, 0x10, 366.66666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x58F, 2, 0x10, 666.6667f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 0x59E, 1, 0x10, 666.6667f, 0.9375f, user))
                .push(playAutoEffect(0x209))
                .push(buildEffectTimeline(0x209, 0, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x209, 1, 0x0B, 8, 0.875f, 1.0f))
                .push(buildEffectTimeline(0x209, 2, 0x0B, 8, 1f, 1.0f))
                .push(buildEffectTimeline(0x209, 3, 0x0B, 8, 1f, 1.0f))
                .push(buildEffectTimeline(0x209, 4, 0x0B, 8, 0.75f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0, 0.096f, 0.19995117f, -0.19995117f, 1))
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createScaleAnimation(16, 2, 0, 0.096f, 0.19995117f, -0.19995117f, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.8f)
                .beginParallel()
                .push(createScaleAnimation(16, 2, 0, 0.096f, -0.19995117f, 0.19995117f, 1))
                .end()
                .end()
                .end()
                .beginParallel().push(createReturnAnimation(0.4f)).push(createAlphaAnimation(16, 0)).end()
                .beginParallel().end();

        // Adding the timeline to the manager makes it advance whenever that manager is updated;
        // battleScene then receives the same instance.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
