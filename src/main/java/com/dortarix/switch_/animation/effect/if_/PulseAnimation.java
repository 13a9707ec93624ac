/*
 * Builds and starts the pulse timeline. A short stage slides in, sets alpha on 14 and raises
 * type-2 materials. One main stage follows with recoils, camera and move tweens plus sub-groups at
 * 0.72 and 1.2, and an empty stage closes the chain.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseAnimation extends BattleAnimation {
    public PulseAnimation(PartyPokemon pokemon) { super(pokemon); }

    @Override
    public BattleAnimation self() {
        // The 1.2 group reverts the setup: flags 0 and 1 are set again, flag 2 is cleared, alpha
        // on 14 returns to 0, type-2 materials go from 1.0 back to 0.0, and the return animation
        // runs. Type-3 materials drop from 1.0 to 0.0 at the main stage's start and rise again at
        // 0.72. The two recoil calls sharing 666.6667F start with every other child of the group,
        // since push order does not stagger a parallel group.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createSlideInAnimation(1, 0.4F))
            .push(createAlphaAnimation(14, 1))
            .push(tweenMaterialsForType(2, 0.0F, 1.0F, 0.025F, 0))
            .end()
            .beginParallel()
            .push(tweenMaterialsForType(3, 1.0F, 0.0F, 0.05F, 0))
            .push(createBackgroundTween(13))
            .push(createCameraTween(4, 0, 22, 1.28F))
            .push(createSetFlagTween(2, true))
            .push(createSetFlagTween(1, false))
            .push(createSetFlagTween(0, false))
            .push(createHitRecoilAnimation((short) 1450, 2, 16, 0.0F, 0.625F, this.user))
            .push(createHitRecoilAnimation((short) 1461, 1, 16, 666.6667F, 0.859375F, this.user))
            .push(createHitRecoilAnimation((short) 1524, 2, 16, 666.6667F, 0.78125F, this.user))
            .push(createMoveAnimation(16, 2, 0.032F, 0.016F, 0.30004883F, 0.0F, 3))
            .beginSequence()
            .pushPause(0.72F)
            .beginParallel()
            .push(createScaleAnimation(16, 2, 0.016F, 0.064F, 0.19995117F, 0.19995117F, 1))
            .push(createColorAnimation(16, 0.5F, 0.75F, 0.0F, 32767))
            .push(tweenMaterialsForType(3, 0.0F, 1.0F, 0.025F, 0))
            .end()
            .end()
            .beginSequence()
            .pushPause(1.2F)
            .beginParallel()
            .push(tweenMaterialsForType(2, 1.0F, 0.0F, 0.025F, 0))
            .push(createSetFlagTween(1, true))
            .push(createSetFlagTween(0, true))
            .push(createSetFlagTween(2, false))
            .push(createAlphaAnimation(14, 0))
            .push(createReturnAnimation(0.4F))
            .end()
            .end()
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
