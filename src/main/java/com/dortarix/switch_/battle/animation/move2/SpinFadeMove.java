/*
 * Builds a move timeline whose first parallel block holds nearly everything: a slide-in, an alpha
 * rise, recoils, effect 306 and four nested sequences at increasing pauses. A final block returns
 * and fades alpha, and an empty block follows. The started timeline is stored on the battle scene.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Works only through members inherited from BattleAnimation.
 */
public class SpinFadeMove extends BattleAnimation {

    public SpinFadeMove(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Within the first block, the nested sequences begin at 0.2 (a move tween), 0.4 (a slower
        // createSlideInAnimation(0, 0.8f), three recoils, two delayed callbacks and effect layers
        // 0 and 2), 1.2 and 1.84. The last two hold color tweens whose second and third arguments
        // run 0f → 0.75f and then 0.75f → 0f, starting 0.64 apart. The fourth recoil arguments
        // include 500f / 3 ≈ 166.7, 1000f / 3 ≈ 333.3 and 2500f / 1.5f ≈ 1666.7. The opening
        // createAlphaAnimation(14, 1) is undone by createAlphaAnimation(14, 0) at the end.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 1466, 1, 14, 500f / 3, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 1000f / 3, 0.859375f, user))
                .push(playAutoEffect(306))
                .push(buildEffectTimeline(306, 3, 9, 11, 0.5f, 1))
                .push(buildEffectTimeline(306, 1, 11, 8, 0.5f, 1))
                .beginSequence()
                .pushPause(0.2f)
                .beginParallel()
                .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createSlideInAnimation(0, 0.8f))
                .push(createHitRecoilAnimation((short) 1504, 2, 16, 500f / 3, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1480, 1, 16, 1000f / 3, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 16, 2500f / 1.5f, 0f, user))
                .push(createDelayedCallback(1, 0, 0, 1000, 320, 480))
                .push(createDelayedCallback(1, 1, 120, 0, 1120, 480))
                .push(buildEffectTimeline(306, 0, 11, 9, 0.5f, 1))
                .push(buildEffectTimeline(306, 2, 9, 8, 0.5f, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.2f)
                .beginParallel()
                .push(createColorAnimation(14, 0.5f, 0f, 0.75f, 32767))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.84f)
                .beginParallel()
                .push(createColorAnimation(14, 0.5f, 0.75f, 0f, 32767))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(14, 0))
                .end()
                .beginParallel()
                .end();

        // Starts the fully built chain on the tween manager.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // Returns the base implementation's result.
        return super.self();
    }
}
