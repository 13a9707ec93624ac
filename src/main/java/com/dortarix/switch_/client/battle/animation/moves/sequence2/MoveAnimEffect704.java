/*
 * Builds effect 704 with an empty first step, so the effect and recoil calls start immediately.
 * Alpha and scale calls join 0.2 into the main step, and a closing alpha step follows.
 */
package com.dortarix.switch_.client.battle.animation.moves.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MoveAnimEffect704 extends BattleAnimation {
    public MoveAnimEffect704(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The leading beginParallel().end() has no children and zero duration, so it does not
        // delay the main step. Track 2 is built with 0.125f while tracks 1 and 0 use 0.5f.
        mainTimeline = Timeline.createSequence().beginParallel().end().beginParallel().push(playAutoEffect(704)).push(buildEffectTimeline(704, 2, 11, 8, 0.125f, 1f)).push(buildEffectTimeline(704, 1, 11, 8, 0.5f, 1f)).push(buildEffectTimeline(704, 0, 11, 8, 0.5f, 1f)).push(createHitRecoilAnimation((short) 1651, 1, 16, 0f, 0.9921875f, user)).push(createHitRecoilAnimation((short) 1427, 2, 16, 0f, 0.390625f, user)).beginSequence().pushPause(0.2f).beginParallel().push(createAlphaAnimation(16, 1)).push(createScaleAnimation(16, 2, 0.016f, 0.064f, -0.39990234f, 0.39990234f, 1)).end().end().end().beginParallel().push(createAlphaAnimation(16, 0)).end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
