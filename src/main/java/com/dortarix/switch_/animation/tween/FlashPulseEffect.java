/*
 * Builds an eleven-group Tween Engine sequence that twice ramps a material tween for type 2 and a
 * color tween on target 18 up and back down. It then starts the sequence and sets it as the battle
 * scene's action timeline. Groups 1, 3, 4, 6 and 10 are empty and add no time, so the effective
 * order is return, ramp up, ramp down, ramp up, return, ramp down.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashPulseEffect extends BattleAnimation {

    public FlashPulseEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Ramps up go from 0 to 1 and ramps down go from 1 to 0, each using 0.075 for the material
        // tween and 0.75 for the color tween. The first ramp down pairs
        // createVisibilityAnimation(19, 3) with flag 3 set to false. The second pairs (19, 4) with
        // flag 3 set to true.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(createReturnAnimation(0.25f))
                .end()
                // timelineGroup 1 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 2 (parallel)
                .beginParallel()
                .push(tweenMaterialsForType(2, 0f, 1f, 0.075f, 0))
                .push(createColorAnimation(18, 0.75f, 0f, 1f, 0))
                .end()
                // timelineGroup 3 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 4 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 5 (parallel)
                .beginParallel()
                .push(createVisibilityAnimation(19, 3))
                .push(createSetFlagTween(3, false))
                .push(tweenMaterialsForType(2, 1f, 0f, 0.075f, 0))
                .push(createColorAnimation(18, 0.75f, 1f, 0f, 0))
                .end()
                // timelineGroup 6 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 7 (parallel)
                .beginParallel()
                .push(tweenMaterialsForType(2, 0f, 1f, 0.075f, 0))
                .push(createColorAnimation(18, 0.75f, 0f, 1f, 0))
                .end()
                // timelineGroup 8 (parallel)
                .beginParallel()
                .push(createReturnAnimation(0.25f))
                .end()
                // timelineGroup 9 (parallel)
                .beginParallel()
                .push(createVisibilityAnimation(19, 4))
                .push(createSetFlagTween(3, true))
                .push(tweenMaterialsForType(2, 1f, 0f, 0.075f, 0))
                .push(createColorAnimation(18, 0.75f, 1f, 0f, 0))
                .end()
                // timelineGroup 10 (parallel)
                .beginParallel()
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
