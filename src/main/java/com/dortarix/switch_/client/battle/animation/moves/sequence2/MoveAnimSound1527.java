/*
 * Builds a timeline with three steps: a 0.6 pause, two 1527 recoil calls alongside an alpha call,
 * and an alpha call padded by a 0.6 pause. The timeline is then started and given to the battle
 * scene.
 */
package com.dortarix.switch_.client.battle.animation.moves.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MoveAnimSound1527 extends BattleAnimation {
    public MoveAnimSound1527(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The two recoil calls differ only in their fourth argument, 0f and 583.3333f. Each step
        // holding pushPause(0.6f) lasts at least 0.6.
        mainTimeline = Timeline.createSequence().beginParallel().pushPause(0.6f).end().beginParallel().push(createHitRecoilAnimation((short) 1527, 1, 14, 0f, 0.703125f, user)).push(createHitRecoilAnimation((short) 1527, 1, 14, 583.3333f, 0.703125f, user)).push(createAlphaAnimation(14, 1)).end().beginParallel().push(createAlphaAnimation(14, 0)).pushPause(0.6f).end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
