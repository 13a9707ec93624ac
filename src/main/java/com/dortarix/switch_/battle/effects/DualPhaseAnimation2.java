/*
 * Builds two separate timelines, one in chain() and one in self(). Each is started on the tween
 * manager, installed as the scene's action timeline, and then followed by a call to the matching
 * superclass method. Both methods assign the same mainTimeline field, so whichever runs second
 * replaces the field and the scene's timeline. The first timeline, already started, is not stopped
 * by this code. Each timeline's visibility tween on 14 differs only in its second argument: 3 in
 * chain() and 4 in self().
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Move animation with two timelines: one built by chain() and one by self().
 * Each is started and handed to the battle scene.
 */
public class DualPhaseAnimation2 extends BattleAnimation {

    public DualPhaseAnimation2(PartyPokemon user) {
        super(user);
    }

    /**
     * The chain() sequence has five steps: slide-in, recoils with callbacks, effect-180 parts, a
     * 0.8-second return, and an empty step. The second step's recoils and callbacks start
     * together, so their relative timing comes only from their own arguments. The recoils' fourth
     * arguments are 0, 1000, 5500/3 ≈ 1833.33 and 3500/3 ≈ 1166.67.
     */
    @Override
    public BattleAnimation chain() {
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(0, 0.4F))
            .end()

            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x5D1, 1, 14, 0.0F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short) 0x5D9, 1, 14, 1000.0F, 0.46875F, user))
                .push(createHitRecoilAnimation((short) 0x560, 1, 14, 5500.0F / 3.0F, 0.0F, user))
                .push(createHitRecoilAnimation((short) 0x602, 2, 14, 3500.0F / 3.0F, 0.9375F, user))
                .push(createDelayedCallback(1, 0, -1000, 0x7D0, 960.0F, 640.0F))
                .push(createDelayedCallback(1, 1, 110, 0, 1440.0F, 320.0F))
            .end()

            .beginParallel()
                .push(playAutoEffect(180))
                .push(buildEffectTimeline(180, 0, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(180, 4, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(180, 1, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(180, 2, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(180, 3, 9, 8, 0.5F, 1.0F))
                .push(createVisibilityAnimation(14, 3))
            .end()

            .beginParallel()
                .push(createReturnAnimation(0.8F))
            .end()

            .beginParallel()
            .end();

        // Starting before handing over means the scene gets a timeline the manager is already
        // advancing.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.chain();
    }

    /**
     * The first step holds three sub-sequences that begin together and wait 0.32, 0.58 and 0.84
     * seconds, so their blocks start 0.26 seconds apart. That step ends when the last block ends;
     * only then do the return, visibility and move tweens run. The second recoil's fourth
     * argument, 2000/3, evaluates to about 666.67.
     */
    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .beginSequence()
                    .pushPause(0.32F)
                    .beginParallel()
                        .push(createHitRecoilAnimation((short) 0x5D9, 1, 16, 0.0F, 0.859375F, user))
                        .push(createDelayedCallback(1, 0, 2000, -1000, 0.0F, 480.0F))
                        .push(createHitRecoilAnimation((short) 0x58C, 1, 16, 2000.0F / 3.0F, 0.8984375F, user))
                        .push(playAutoEffect(181))
                        .push(buildEffectTimeline(181, 0, 11, 8, 0.5F, 1.0F))
                        .push(buildEffectTimeline(181, 1, 11, 8, 0.5F, 1.0F))
                        .push(buildEffectTimeline(181, 2, 11, 8, 0.5F, 1.0F))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(0.58F)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.3F))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(0.84F)
                    .beginParallel()
                        .push(createScaleAnimation(16, 2, 0.0F, 0.064F, 0.60009766F, -0.60009766F, 1))
                        .push(createMoveAnimation(14, 1, 0.0F, 0.016F, 0.0F, 2.0F, 0))
                    .end()
                .end()
            .end()

            .beginParallel()
                .push(createReturnAnimation(0.4F))
                .push(createVisibilityAnimation(14, 4))
                .push(createMoveAnimation(14, 5, 0.0F, 0.192F, 0.0F, 0.0F, 0))
            .end()

            .beginParallel()
            .end();

        // As in chain(), this overwrites the timeline chain() may have installed.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
