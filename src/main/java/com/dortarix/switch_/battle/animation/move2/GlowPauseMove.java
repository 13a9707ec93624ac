/*
 * Builds and starts a move timeline that first idles on a 0.6 pause. It then runs one large
 * parallel block of recoils, a delayed callback and effect 336, and ends with a return tween and
 * an empty block. The started timeline is stored on the battle scene.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * All state it touches (mainTimeline, battleScene, user) is inherited from BattleAnimation.
 */
public class GlowPauseMove extends BattleAnimation {

    public GlowPauseMove(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The opening block holds only a pause, so every later tween waits 0.6. In the main block,
        // the fourth recoil arguments evaluate to 1250f / 1.25f = 1000, 2500f / 6f ≈ 416.7, 1000
        // and 1000. The nested sequences then start the slide-in 0.2 and the move tween 0.4 after
        // that block begins. The return block runs only once the longest of these children has
        // finished.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1408, 1, 16, 0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 16, 1250f / 1.25f, 0f, user))
                .push(createHitRecoilAnimation((short) 1445, 2, 16, 2500f / 6f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 1250f / 1.25f, 0f, user))
                .push(createDelayedCallback(2, 0, -1000, 2000, 400, 560))
                .push(createHitRecoilAnimation((short) 1708, 1, 16, 1250f / 1.25f, 0.9375f, user))
                .push(playAutoEffect(336))
                .push(buildEffectTimeline(336, 1, 11, 8, 0.5f, 1))
                .push(buildEffectTimeline(336, 2, 11, 8, 0.5f, 1))
                .push(buildEffectTimeline(336, 0, 9, 11, 0.5f, 1))
                .beginSequence()
                .pushPause(0.2f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();

        // Registers the timeline with the tween manager so it begins advancing.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // Returns the result of the base implementation.
        return super.self();
    }
}
