/*
 * Assembles four parallel steps that run one after another: a slide-in beside a hit-recoil, a
 * block of recoil, effect-578, alpha and move tweens, a return paired with an alpha tween given 0,
 * and an empty closing step. The finished sequence is started on the tween manager and then
 * installed as the scene's action timeline.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Move animation built as a single tween timeline and handed to the battle scene.
 */
public class BurstFadeAnimation extends BattleAnimation {

    public BurstFadeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each parallel step lasts as long as its longest child, and the next step waits for it.
        // Lengthening any of the second step's nine children therefore delays the return step. The
        // last recoil's fourth argument, 500/3, evaluates to about 166.67.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(1, 0.4F))
                .push(createHitRecoilAnimation((short) 0x5FF, 2, 16, 0.0F, 0.78125F, user))
            .end()

            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x58D, 1, 16, 0.0F, 0.9375F, user))
                .push(createHitRecoilAnimation((short) 0x58F, 2, 16, 0.0F, 0.9375F, user))
                .push(createHitRecoilAnimation((short) 0x58C, 1, 16, 500.0F / 3.0F, 0.9375F, user))
                .push(playAutoEffect(578))
                .push(buildEffectTimeline(578, 1, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(578, 2, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(578, 3, 11, 8, 0.5F, 1.0F))
                .push(createAlphaAnimation(16, 1))
                .push(createMoveAnimation(16, 2, 0.016F, 0.032F, 0.19995117F, 0.0F, 6))
            .end()

            .beginParallel()
                .push(createReturnAnimation(0.4F))
                .push(createAlphaAnimation(16, 0))
            .end()

            .beginParallel()
            .end();

        // start() registers the timeline with the tween manager, so manager updates drive it;
        // without this call the built timeline would stay idle.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
