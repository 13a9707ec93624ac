/*
 * Builds and starts a timeline whose first stage runs everything together: the slide-in, nine
 * timed recoil calls, a delayed callback, a background change, a type-2 material tween and four
 * offset sub-sequences. An empty stage follows it. The started timeline is registered with the
 * battle scene before the superclass self() runs.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeOutAnimation extends BattleAnimation {
    public FadeOutAnimation(PartyPokemon pokemon) { super(pokemon); }

    @Override
    public BattleAnimation self() {
        // Each sub-sequence starts together with the stage, so its pushPause is an offset from the
        // stage start, not from the previous sub-sequence. At 0.32 flags 0 and 1 clear and flag 2
        // sets, and at 1.24 type-3 materials rise to 1.0. At 1.56 the flags revert and
        // createReturnAnimation(0.4F) begins, so the stage lasts at least 1.56 units. The 0.44
        // sub-sequence wraps an empty group and only takes up time. Push order inside the parallel
        // group does not set start time, so the 1445 call pushed after the 1250.0F one still
        // starts with its siblings.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createSlideInAnimation(0, 0.4F))
            .push(createHitRecoilAnimation((short) 1421, 1, 14, 333.33334F, 0.859375F, this.user))
            .push(createHitRecoilAnimation((short) 1421, 2, 14, 416.66666F, 0.859375F, this.user))
            .push(createHitRecoilAnimation((short) 1421, 1, 14, 500.0F, 0.859375F, this.user))
            .push(createHitRecoilAnimation((short) 1421, 2, 14, 583.3333F, 0.859375F, this.user))
            .push(createHitRecoilAnimation((short) 1421, 1, 14, 666.6667F, 0.859375F, this.user))
            .push(createHitRecoilAnimation((short) 1421, 1, 14, 916.6667F, 0.8984375F, this.user))
            .push(createHitRecoilAnimation((short) 1421, 1, 14, 1250.0F, 0.8984375F, this.user))
            .push(createHitRecoilAnimation((short) 1445, 2, 14, 750.0F, 0.859375F, this.user))
            .push(createHitRecoilAnimation((short) 1376, 2, 14, 1500.0F, 0.0F, this.user))
            .push(createDelayedCallback(2, 1, 110, 0, 960.0F, 480.0F))
            .push(createBackgroundTween(29))
            .push(tweenMaterialsForType(2, 0.0F, 1.0F, 0.025F, 0))
            .beginSequence()
            .pushPause(0.32F)
            .beginParallel()
            .push(tweenMaterialsForType(3, 1.0F, 0.0F, 0.025F, 0))
            .push(createSetFlagTween(0, false))
            .push(createSetFlagTween(1, false))
            .push(createSetFlagTween(2, true))
            .push(createCameraTween(4, 60, 0, 1.28F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.44F)
            .beginParallel()
            .end()
            .end()
            .beginSequence()
            .pushPause(1.24F)
            .beginParallel()
            .push(tweenMaterialsForType(3, 0.0F, 1.0F, 0.05F, 0))
            .end()
            .end()
            .beginSequence()
            .pushPause(1.56F)
            .beginParallel()
            .push(tweenMaterialsForType(2, 1.0F, 0.0F, 0.025F, 0))
            .push(createSetFlagTween(0, true))
            .push(createSetFlagTween(1, true))
            .push(createSetFlagTween(2, false))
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
