/*
 * Plays a fixed tween-engine timeline for one party member. The constructor only forwards the
 * member to BattleAnimation. self() builds the timeline, starts it on the tween manager, stores it
 * as the battle scene's action timeline and returns the superclass result.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BounceSequence extends BattleAnimation {

    public BounceSequence(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // The outer sequence runs its parallel blocks one after another. The closing block repeats
        // the opening material and alpha calls with their values swapped, and it starts only when
        // the longest part of the first block ends. The two nested sequences start together with
        // that block, so their pauses put their work 0.4 and 0.6 after it opens, not 1.0.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.25F))
                .push(createAlphaAnimation(14, 1))
                .push(tweenMaterialsForType(4, 0.0F, 0.75F, 0.05F, 0))
                .beginSequence()
                .pushPause(0.4F)
                .beginParallel()
                .push(createHitRecoilAnimation((short)1710, 1, 16, 0.0F, 0.9375F, user))
                .push(createHitRecoilAnimation((short)1458, 2, 16, 333.33334F, 0.9375F, user))
                .push(createColorAnimation(16, 0.5F, 0.0F, 0.75F, 0))
                .push(createAlphaAnimation(16, 1))
                .push(playAutoEffect(248))
                .push(buildEffectTimeline(248, 0, 11, 8, 0.0F, 1.0F))
                .push(buildEffectTimeline(248, 1, 11, 8, 0.5F, 1.0F))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.6F)
                .beginParallel()
                .push(createColorAnimation(16, 0.5F, 0.75F, 0.0F, 0))
                .push(createMoveAnimation(16, 2, 0.032F, 0.016F, 0.30004883F, 0.0F, 3))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.75F, 0.0F, 0.05F, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.25F))
                .end()
                .beginParallel()
                .end();

        this.mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
