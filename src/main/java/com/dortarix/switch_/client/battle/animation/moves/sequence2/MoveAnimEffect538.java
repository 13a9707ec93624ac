/*
 * Builds effect 538 in three steps. After a fade step, a parallel step starts recoil calls and
 * effect tracks 4, 5 and 3 at once. Tracks 0, 1 and 2 join with an alpha call 0.2 in, and move and
 * scale calls join 1 in. A return and alpha step closes the timeline.
 */
package com.dortarix.switch_.client.battle.animation.moves.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MoveAnimEffect538 extends BattleAnimation {
    public MoveAnimEffect538(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Within a parallel block, push order does not change start times, so the tracks pushed
        // out of numeric order still start together. Only the pushPause in each sibling sequence
        // shifts its group, timed from the step's start. The four recoil calls differ in id, side
        // argument and fourth argument (0, 250, 666.6667, 916.6667).
        mainTimeline = Timeline.createSequence().beginParallel().push(createColorFade(1, 0.4f)).end().beginParallel().push(createHitRecoilAnimation((short) 1421, 1, 16, 0f, 0.859375f, user)).push(createHitRecoilAnimation((short) 1421, 2, 16, 250f, 0.859375f, user)).push(createHitRecoilAnimation((short) 1421, 2, 16, 666.6667f, 0.859375f, user)).push(createHitRecoilAnimation((short) 1420, 1, 16, 916.6667f, 0.9375f, user)).push(playAutoEffect(538)).push(buildEffectTimeline(538, 4, 11, 8, 0.5f, 1f)).push(buildEffectTimeline(538, 5, 11, 8, 0.5f, 1f)).push(buildEffectTimeline(538, 3, 11, 8, 0.5f, 1f)).beginSequence().pushPause(0.2f).beginParallel().push(buildEffectTimeline(538, 0, 11, 8, 0.5f, 1f)).push(buildEffectTimeline(538, 1, 11, 8, 0.5f, 1f)).push(buildEffectTimeline(538, 2, 11, 8, 0.5f, 1f)).push(createAlphaAnimation(16, 1)).end().end().beginSequence().pushPause(1f).beginParallel().push(createMoveAnimation(16, 2, 0f, 0.048f, 0.30004883f, 0f, 7)).push(createScaleAnimation(16, 2, 0.016f, 0.032f, -0.19995117f, 0.19995117f, 1)).end().end().end().beginParallel().push(createReturnAnimation(0.4f)).push(createAlphaAnimation(16, 0)).end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
