/*
 * Plays a fixed battle-scene animation for one party member: self() composes a Universal Tween
 * Engine sequence from BattleAnimation helpers, keeps it in mainTimeline, starts it on the manager
 * from getTweenManager() and sets it as battleScene's action timeline.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlideInBattleSequence extends BattleAnimation
{
    public SlideInBattleSequence(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The same color call runs six times, with its third and fourth arguments alternating
        // between 0, 0.8125 and 0.8125, 0: once inside the main group, then in five single-call
        // groups. Each group is a step of the outer sequence, so those five run back to back, and
        // the first waits until the longest recoil or callback of the main group ends. The
        // alternation ends on 0.8125, 0, before the alpha and scale step.
        mainTimeline = Timeline.createSequence()
                .beginParallel().push(createSlideInAnimation(1, 0.4f)).end()
                .beginParallel()
                .push(playAutoEffect(0x138))
                .push(buildEffectTimeline(0x138,  0, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x138,  1, 0x0B, 8, 0.5f, 1.0f))
                .push(createColorAnimation(16, 0.5f, 0, 0.8125f, 990))
                .push(createHitRecoilAnimation((short) 0x6B6, 1, 0x10, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x6B6, 2, 0x10, 500, 0.3125f, user))
                .push(createHitRecoilAnimation((short) 0x5B7, 1, 0x10, 833.3333f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x560, 1, 0x10, 3000, 0.0f, user))
                .push(createDelayedCallback(1, 0, 2000, -1000, 800, 2080))
                .push(createDelayedCallback(1, 1, 120, 0, 2080, 800))
                .end()
                .beginParallel().push(createColorAnimation(16, 0.5f, 0.8125f, 0, 990)).end()
                .beginParallel().push(createColorAnimation(16, 0.5f, 0, 0.8125f, 990)).end()
                .beginParallel().push(createColorAnimation(16, 0.5f, 0.8125f, 0, 990)).end()
                .beginParallel().push(createColorAnimation(16, 0.5f, 0, 0.8125f, 990)).end()
                .beginParallel().push(createColorAnimation(16, 0.5f, 0.8125f, 0, 990)).end()
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.050048828f, -0.050048828f, 4))
                .end()
                .beginParallel().push(createReturnAnimation(0.4f)).push(createAlphaAnimation(16, 0)).end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
