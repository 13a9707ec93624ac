/*
 * Builds effect 454 from two steps. The first is a parallel block that runs a type 4 material
 * tween, a fade, recoil calls, a delayed callback and effect tracks together. The second returns
 * and runs the same material tween with its endpoints swapped.
 */
package com.dortarix.switch_.client.battle.animation.moves.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MoveAnimEffect454 extends BattleAnimation {
    public MoveAnimEffect454(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The closing tweenMaterialsForType call swaps the opening call's 0f and 0.75f while
        // keeping 0.075f and 32767, so the two calls mirror each other.
        mainTimeline = Timeline.createSequence().beginParallel().push(tweenMaterialsForType(4, 0f, 0.75f, 0.075f, 32767)).push(createColorFade(0, 0.4f)).push(createHitRecoilAnimation((short) 1483, 1, 14, 0f, 0.9375f, user)).push(createDelayedCallback(1, 0, -3000, 200, 0f, 480f)).push(createHitRecoilAnimation((short) 1509, 2, 14, 750f, 0.78125f, user)).push(playAutoEffect(454)).push(buildEffectTimeline(454, 0, 9, 8, 0.5f, 1f)).push(buildEffectTimeline(454, 1, 9, 8, 0.5f, 1f)).end().beginParallel().push(createReturnAnimation(0.4f)).push(tweenMaterialsForType(4, 0.75f, 0f, 0.075f, 32767)).end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
