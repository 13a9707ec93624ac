/*
 * Plays a paced animation for one party member as a tween-engine sequence in which pause-only
 * steps separate the action steps. self() builds the sequence, starts it on the tween manager,
 * registers it with the battle scene and returns the parent's self().
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DelayedFadeSequence extends BattleAnimation {
    public DelayedFadeSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each step holding only pushPause(0.6f) lasts 0.6. So the first recoil starts 0.6 after
        // launch, the effect 0x10a group waits a further 0.6 after that recoil ends, and 0.6 of
        // stillness follows the fade-out.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .pushPause(0.6f)
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 0x59d, 1, 0xe, 0, 0.9375f, user))
                .end()
                .beginParallel()
                    .pushPause(0.6f)
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 0x58c, 1, 0x10, 0, 0.9375f, user))
                    .push(playAutoEffect(0x10a))
                    .push(buildEffectTimeline(0x10a, 0x00, 0x0b, 0x08, 0.4f, 1))
                    .push(buildEffectTimeline(0x10a, 0x01, 0x0b, 0x08, 0.4f, 1))
                    .push(createAlphaAnimation(0x10, 1))
                    .push(createScaleAnimation(0x10, 0x02, 0.016f, 0.032f, -0.19995117f, 0.19995117f, 1))
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(0x10, 0))
                .end()
                .beginParallel()
                    .pushPause(0.6f)
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
