/*
 * Builds effect 551 in three steps. The first runs a fade together with playAutoEffect(551). The
 * second starts recoil calls and four effect tracks, with alpha and move calls delayed by 1. A
 * return and alpha step comes last.
 */
package com.dortarix.switch_.client.battle.animation.moves.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MoveAnimEffect551 extends BattleAnimation {
    public MoveAnimEffect551(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Because playAutoEffect sits in the first step, the second step's tracks begin only after
        // both first-step tweens end. Track 1 is the only track built with 0.75f where the others
        // use 0.5f.
        mainTimeline = Timeline.createSequence().beginParallel().push(createColorFade(1, 0.4f)).push(playAutoEffect(551)).end().beginParallel().push(createHitRecoilAnimation((short) 1483, 1, 16, 0f, 0.859375f, user)).push(createHitRecoilAnimation((short) 1514, 2, 16, 750f, 0.9375f, user)).push(buildEffectTimeline(551, 0, 11, 8, 0.5f, 1f)).push(buildEffectTimeline(551, 1, 11, 8, 0.75f, 1f)).push(buildEffectTimeline(551, 2, 11, 8, 0.5f, 1f)).push(buildEffectTimeline(551, 3, 11, 8, 0.5f, 1f)).beginSequence().pushPause(1f).beginParallel().push(createAlphaAnimation(16, 1)).push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, 0f, 6)).end().end().end().beginParallel().push(createReturnAnimation(0.4f)).push(createAlphaAnimation(16, 0)).end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
