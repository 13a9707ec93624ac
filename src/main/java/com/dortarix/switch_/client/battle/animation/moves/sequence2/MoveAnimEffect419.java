/*
 * Builds effect 419 in three steps. A color fade comes first. Next, one parallel step starts
 * several recoil calls, a delayed callback, the effect tracks, an alpha call and a scale call
 * together. A return and alpha step closes it.
 */
package com.dortarix.switch_.client.battle.animation.moves.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MoveAnimEffect419 extends BattleAnimation {
    public MoveAnimEffect419(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Everything in the middle step is pushed straight into one parallel block with no nested
        // pauses. The four recoil calls using 1501 differ only in their fourth argument, which
        // takes the values 0, 250, 500 and 750.
        mainTimeline = Timeline.createSequence().beginParallel().push(createColorFade(0, 0.4f)).end().beginParallel().push(createHitRecoilAnimation((short) 1501, 1, 14, 0f, 0.8984375f, user)).push(createHitRecoilAnimation((short) 1500, 2, 14, 0f, 0.78125f, user)).push(createHitRecoilAnimation((short) 1501, 1, 14, 250f, 0.8984375f, user)).push(createHitRecoilAnimation((short) 1501, 1, 14, 500f, 0.8984375f, user)).push(createHitRecoilAnimation((short) 1501, 1, 14, 750f, 0.8984375f, user)).push(createHitRecoilAnimation((short) 1376, 2, 14, 1333.3334f, 0f, user)).push(createDelayedCallback(2, 1, 115, 0, 1120f, 160f)).push(playAutoEffect(419)).push(buildEffectTimeline(419, 0, 9, 8, 0.5f, 1f)).push(buildEffectTimeline(419, 1, 9, 8, 0.5f, 1f)).push(createAlphaAnimation(16, 1)).push(createScaleAnimation(14, 2, 0.016f, 0.096f, 0.19995117f, -0.19995117f, 3)).end().beginParallel().push(createReturnAnimation(0.3f)).push(createAlphaAnimation(16, 0)).end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
