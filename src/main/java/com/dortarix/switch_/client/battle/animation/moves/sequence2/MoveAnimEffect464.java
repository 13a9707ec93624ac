/*
 * Builds effect 464 as a fade step, one parallel step of recoil, move and effect calls, and a
 * return step, then starts the timeline and gives it to the battle scene.
 */
package com.dortarix.switch_.client.battle.animation.moves.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MoveAnimEffect464 extends BattleAnimation {
    public MoveAnimEffect464(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The two 1452 recoil calls differ only in their fourth argument, 0f and 500f. The return
        // step starts only after the longest child of the middle step ends.
        mainTimeline = Timeline.createSequence().beginParallel().push(createColorFade(0, 0.4f)).end().beginParallel().push(createHitRecoilAnimation((short) 1506, 2, 14, 0f, 0.9375f, user)).push(createHitRecoilAnimation((short) 1452, 1, 14, 0f, 0.859375f, user)).push(createHitRecoilAnimation((short) 1452, 1, 14, 500f, 0.859375f, user)).push(createMoveAnimation(14, 2, 0.016f, 0.096f, 1f, 0f, 3)).push(playAutoEffect(464)).push(buildEffectTimeline(464, 0, 9, 8, 0.5f, 1f)).end().beginParallel().push(createReturnAnimation(0.4f)).end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
