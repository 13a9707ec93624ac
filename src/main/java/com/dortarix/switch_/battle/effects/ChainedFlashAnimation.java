/*
 * Runs six steps in order. A step holding only a 0.6-second pause delays everything after it, then
 * come a lone hit-recoil, an alpha tween with a slide-in, and a large block of effect-226, alpha,
 * scale, move, recoil and delayed-callback tweens. A return step with alpha tweens on 14 and 16
 * given 0 follows, and an empty step closes the sequence. The whole sequence is started and then
 * handed to the battle scene.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Move animation built as a single tween timeline and handed to the battle scene.
 */
public class ChainedFlashAnimation extends BattleAnimation {

    public ChainedFlashAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The fourth step's fourteen children all start at the same moment, and the return step
        // waits for the longest of them. Changing any one of them can therefore shift when the
        // user returns.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .pushPause(0.6F)
            .end()

            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x5D1, 1, 14, 0.0F, 0.9921875F, user))
            .end()

            .beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(createSlideInAnimation(1, 0.4F))
            .end()

            .beginParallel()
                .push(createMoveAnimation(14, 2, 0.016F, 0.032F, 0.19995117F, 0.0F, 8))
                .push(playAutoEffect(226))
                .push(buildEffectTimeline(226, 0, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(226, 1, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(226, 2, 11, 8, 0.5F, 1.0F))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016F, 0.032F, 0.100097656F, -0.100097656F, 8))
                .push(createHitRecoilAnimation((short) 0x75B, 2, 16, 0.0F, 0.9921875F, user))
                .push(createDelayedCallback(2, 1, 127, 0, 800.0F, 160.0F))
                .push(createHitRecoilAnimation((short) 0x560, 2, 16, 1000.0F, 0.0F, user))
                .push(createHitRecoilAnimation((short) 0x717, 1, 16, 0.0F, 0.9921875F, user))
                .push(createDelayedCallback(1, 1, 127, 0, 800.0F, 160.0F))
                .push(createDelayedCallback(1, 0, 0, 1000, 0.0F, 960.0F))
                .push(createHitRecoilAnimation((short) 0x560, 1, 16, 1000.0F, 0.9921875F, user))
            .end()

            .beginParallel()
                .push(createReturnAnimation(0.4F))
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
            .end()

            .beginParallel()
            .end();

        // The scene receives a timeline the manager is already advancing, because start() runs
        // before setActionTimeline().
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
