/*
 * Drives a multi-step tween-engine timeline for one party member whose outer sequence runs
 * parallel steps one after another. The steps are setup, a material tween, an effect block that
 * clears flags 0 and 1, a staged second effect block, a step that sets those flags again, and a
 * closing fade and return. self() starts the finished timeline on the tween manager and registers
 * it with the battle scene before returning the superclass result.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class IntroSequence extends BattleAnimation {

    public IntroSequence(PartyPokemon pokemon) {
        super(pokemon);
    }

    /**
     * The whole timeline is one chained expression, so every beginSequence and beginParallel must
     * be closed by a matching end(), or later pushes land in the wrong group. The type 4 material
     * tween alternates its two middle values across the steps. It goes 0 to 1 in the second step,
     * then 1 to 0 at 0.6 and 0 to 1 at 1.4 inside the second effect block, and finally 1 to 0 in
     * the closing step.
     */
    @Override
    public BattleAnimation self() {
        // The outer sequence waits for each step to finish, so flags 0 and 1 stay false through
        // both effect blocks and become true only after the longest child of the second block
        // ends. Moving those setters into an earlier block would restore the flags while effects
        // still play. In the second block the nested sequences open 0.2, 0.6, 1.0 and 1.4 after it
        // starts, each counted from the block's start, while the scale call on 14 begins at once.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createBackgroundTween(20))
                .push(createSetFlagTween(2, true))
                .push(createSlideInAnimation(0, 0.3F))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.0F, 1.0F, 0.025F, 0))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1522, 1, 14, 0.0F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short)1522, 2, 14, 750.0F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short)1522, 1, 14, 833.3333F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short)1908, 2, 14, 1333.3334F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short)1438, 1, 14, 2166.6667F, 0.9921875F, user))
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
                .push(createColorAnimation(14, 1.25F, 0.0F, 0.5F, 1023))
                .push(playAutoEffect(717))
                .push(buildEffectTimeline(717, 2, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(717, 4, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(717, 9, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(717, 7, 9, 8, 0.5F, 1.0F))
                .beginSequence()
                .pushPause(1.2F)
                .beginParallel()
                .push(buildEffectTimeline(717, 5, 9, 8, 0.5F, 1.0F))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createScaleAnimation(14, 2, 0.0F, 0.096F, 0.39990234F, -0.39990234F, 1))
                .beginSequence()
                .pushPause(0.2F)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4F))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.6F)
                .beginParallel()
                .push(createHitRecoilAnimation((short)1593, 2, 16, 0.0F, 0.5859375F, user))
                .push(createHitRecoilAnimation((short)1885, 1, 16, 0.0F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short)1522, 2, 16, 750.0F, 0.9375F, user))
                .push(createHitRecoilAnimation((short)1748, 3, 16, 0.0F, 0.46875F, user))
                .push(createDelayedCallback(3, 0, 0, 5000, 0.0F, 1600.0F))
                .push(createDelayedCallback(3, 1, 60, 0, 1280.0F, 160.0F))
                .push(createHitRecoilAnimation((short)1376, 3, 16, 1833.3334F, 0.0F, user))
                .push(tweenMaterialsForType(4, 1.0F, 0.0F, 0.075F, 0))
                .push(createAlphaAnimation(16, 1))
                .push(createColorAnimation(14, 1.25F, 0.5F, 0.0F, 1023))
                .push(createColorAnimation(16, 0.75F, 0.0F, 0.5F, 1023))
                .push(buildEffectTimeline(717, 8, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(717, 0, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(717, 1, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(717, 6, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(717, 3, 11, 8, 0.5F, 1.0F))
                .push(createScaleAnimation(16, 2, 0.0F, 0.032F, 0.19995117F, -0.19995117F, 18))
                .push(tweenMaterialsForType(4, 1.0F, 0.0F, 0.075F, 0))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.0F)
                .beginParallel()
                .push(buildEffectTimeline(717, 5, 11, 8, 0.25F, 1.5F))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.4F)
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.0F, 1.0F, 0.075F, 0))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(0, true))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 1.0F, 0.0F, 0.075F, 0))
                .push(createColorAnimation(16, 1.25F, 0.5F, 0.0F, 1023))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4F))
                .end()
                .beginParallel()
                .end();

        this.mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
