/*
 * Builds effect 491. It opens with a 0.6 pause instead of a fade. A parallel step then holds
 * recoil, alpha, move, color and effect calls, plus groups delayed by 0.4 and 0.6. A closing step
 * runs the alpha calls.
 */
package com.dortarix.switch_.client.battle.animation.moves.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MoveAnimEffect491 extends BattleAnimation {
    public MoveAnimEffect491(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The second color call on 14 swaps the first one's 0f and 0.75f and starts 0.4 into the
        // step. The group delayed by 0.6 also holds its own 0.6 pause beside the move call, so it
        // ends at least 1.2 into the step. The closing step's 0.6 pause keeps that step at least
        // 0.6 long.
        mainTimeline = Timeline.createSequence().beginParallel().pushPause(0.6f).end().beginParallel().push(createHitRecoilAnimation((short) 1358, 1, 14, 166.66667f, 0.8984375f, user)).push(createHitRecoilAnimation((short) 1714, 2, 16, 750f, 0.8984375f, user)).push(createHitRecoilAnimation((short) 1376, 2, 16, 1500f, 0f, user)).push(createDelayedCallback(2, 1, 115, 0, 1120f, 320f)).push(createAlphaAnimation(14, 1)).push(createAlphaAnimation(16, 1)).push(createMoveAnimation(14, 3, 0.016f, 0.064f, 0.60009766f, 0f, 1)).push(createColorAnimation(14, 0.5f, 0f, 0.75f, 0)).push(playAutoEffect(491)).push(buildEffectTimeline(491, 0, 9, 8, 0.4f, 1f)).beginSequence().pushPause(0.4f).beginParallel().push(createColorAnimation(14, 0.5f, 0.75f, 0f, 0)).end().end().beginSequence().pushPause(0.6f).beginParallel().pushPause(0.6f).push(createMoveAnimation(16, 2, 0.016f, 0.08f, 1f, 0f, 2)).end().end().end().beginParallel().pushPause(0.6f).push(createAlphaAnimation(16, 0)).push(createAlphaAnimation(14, 0)).end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
