/*
 * Builds the self() timeline for one move. A slide-in group comes first, then a main group of
 * recoil calls and effect 228 pieces, then a closing group with the return and the alpha call with
 * 0, and last an empty group. The timeline is started on the tween manager and handed to
 * battleScene.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ParallelFlashAnimation extends BattleAnimation {

    public ParallelFlashAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The main group staggers its work with nested sequences. Pieces 1 and 2 and the three
        // recoil calls start at once, piece 0 starts 0.2 s later, and the alpha, move and scale
        // tweens start 0.36 s later. The group ends when the latest of these finishes, so
        // lengthening either pause can lengthen the whole move.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1421, 1, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 16, 250f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1424, 2, 16, 250f, 0.625f, user))
                .push(playAutoEffect(228))
                .push(buildEffectTimeline(228, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(228, 2, 11, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                    .push(buildEffectTimeline(228, 0, 11, 8, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.36f)
                    .beginParallel()
                    .push(createAlphaAnimation(16, 1))
                    .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 1.0f, 0.0f, 1))
                    .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                    .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
