/*
 * Builds a long NORMAL-type attack as one sequence. Materials fade in during a return animation,
 * then a delayed effect and effect 0xF5 play. After that, userSprite bounces, moves and shifts
 * while a battler flag is held true. The target is nudged in three steps and snapped back, the
 * user is restored, and a reset and material fade close the timeline.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ComplexAttack extends BattleAnimation {

    public ComplexAttack(PartyPokemon battler) {
        super(battler);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(tweenAllMaterials(0.6f, 0, 0, 0, 1.0f))
                .push(createReturnAnimation(0.6f))
            .end()
            .push(createDelayedEffect(0x1D, 10.0f))
            .push(createAnimationEffectTween(PokemonType.NORMAL, 0xF5))
            .push(createBounceAnimation(userSprite, 0.025f, 0.02f, 0.1f, 4))
            .push(createPositionTween(userSprite, 0.25f, 0.1f, 1.0f))
            .push(createSetBattlerFlagTween(0, true))
            .push(createOffsetTween(userSprite, 0.25f, 0.0f, 5f, 0.0f))
            .pushPause(0.6f)
            .push(createOffsetTween(targetSprite, 0.25f, -0.15f, 0f, 0.0f))
            .push(createOffsetTween(targetSprite, 0.25f, -0.3f, 0f, 0.0f))
            .push(createOffsetTween(targetSprite, 0.25f, -0.45f, 0f, 0.0f))
            .push(createOffsetTween(targetSprite, 0.45f, 0f, 0f, 0.0f))
            .push(createPositionTween(userSprite, 0.0f, 1.0f, 1.0f))
            .push(createOffsetTween(userSprite, 0.1f, 0.0f, 0.0f, 0.0f))
            .push(createSetBattlerFlagTween(0, false))
            .push(createBounceAnimation(userSprite, 0.035f, 0.01f, 25.0f, 6))
            .push(createOffsetTween(userSprite, 0.0f, 0.0f, 0.0f, 0.0f))
            .pushPause(0.25f)
            .push(createResetTween())
            .push(tweenAllMaterials(0.6f, 0, 0, 0, 0));

        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
