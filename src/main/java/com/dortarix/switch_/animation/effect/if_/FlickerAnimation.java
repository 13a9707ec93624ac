/*
 * Builds and starts the flicker effect as a sequence of eight parallel stages: a slide-in, two
 * bursts of staggered effect-566 timelines with recoil calls, a return, a second slide-in, a final
 * burst of six effect timelines, a 0.6 pause and an empty stage. Stages run one after another, so
 * each burst begins only after the stage before it has fully finished. The finished chain is
 * started on the tween manager and then given to the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Keeps no fields of its own; mainTimeline, user and battleScene come from BattleAnimation.
 */
public class FlickerAnimation extends BattleAnimation {
    public FlickerAnimation(PartyPokemon pokemon) { super(pokemon); }

    @Override
    public BattleAnimation self() {
        // The first burst pushes buildEffectTimeline(566, 0, 11, 9, ...) seven times: once
        // directly and six times behind pauses of 0.06 to 0.36 in 0.06 steps, so the copies begin
        // at 0.00, 0.06 and so on up to 0.36. The second burst swaps the 11 and 9 arguments and
        // has six copies ending at 0.30, and its 0.18 group also adds recoils and
        // createSlideInAnimation(1, 0.3F). Each offset counts from the stage start, so changing
        // the spacing means editing every pushPause in a burst. The final burst pairs effect
        // indices 1, 2 and 3 with both 9 and 11.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createSlideInAnimation(1, 0.3F))
            .end()
            .beginParallel()
            .push(createHitRecoilAnimation((short) 1473, 1, 16, 0.0F, 0.5078125F, this.user))
            .push(createHitRecoilAnimation((short) 1452, 2, 14, 666.6667F, 0.9375F, this.user))
            .push(createHitRecoilAnimation((short) 1452, 1, 16, 750.0F, 0.9375F, this.user))
            .push(playAutoEffect(566))
            .push(buildEffectTimeline(566, 0, 11, 9, 0.5F, 1.0F))
            .beginSequence()
            .pushPause(0.06F)
            .beginParallel()
            .push(buildEffectTimeline(566, 0, 11, 9, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.12F)
            .beginParallel()
            .push(buildEffectTimeline(566, 0, 11, 9, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.18F)
            .beginParallel()
            .push(buildEffectTimeline(566, 0, 11, 9, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.24F)
            .beginParallel()
            .push(buildEffectTimeline(566, 0, 11, 9, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.3F)
            .beginParallel()
            .push(buildEffectTimeline(566, 0, 11, 9, 0.5F, 1.0F))
            .push(createSlideInAnimation(0, 0.3F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.36F)
            .beginParallel()
            .push(buildEffectTimeline(566, 0, 11, 9, 0.5F, 1.0F))
            .end()
            .end()
            .end()
            .beginParallel()
            .push(buildEffectTimeline(566, 0, 9, 11, 0.5F, 1.0F))
            .beginSequence()
            .pushPause(0.06F)
            .beginParallel()
            .push(buildEffectTimeline(566, 0, 9, 11, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.12F)
            .beginParallel()
            .push(buildEffectTimeline(566, 0, 9, 11, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.18F)
            .beginParallel()
            .push(createHitRecoilAnimation((short) 1471, 1, 14, 0.0F, 0.5078125F, this.user))
            .push(createHitRecoilAnimation((short) 1452, 1, 16, 516.6667F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1452, 2, 16, 600.0F, 0.9921875F, this.user))
            .push(buildEffectTimeline(566, 0, 9, 11, 0.5F, 1.0F))
            .push(createSlideInAnimation(1, 0.3F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.24F)
            .beginParallel()
            .push(buildEffectTimeline(566, 0, 9, 11, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.3F)
            .beginParallel()
            .push(buildEffectTimeline(566, 0, 9, 11, 0.5F, 1.0F))
            .end()
            .end()
            .end()
            .beginParallel()
            .push(createReturnAnimation(0.6F))
            .end()
            .beginParallel()
            .push(createSlideInAnimation(0, 0.6F))
            .end()
            .beginParallel()
            .push(createHitRecoilAnimation((short) 1455, 2, 16, 0.0F, 0.625F, this.user))
            .push(createHitRecoilAnimation((short) 1376, 2, 16, 1416.6666F, 0.0F, this.user))
            .push(createDelayedCallback(2, 0, 0, 3000, 0.0F, 1360.0F))
            .push(buildEffectTimeline(566, 1, 11, 8, 0.4F, 1.0F))
            .push(buildEffectTimeline(566, 2, 9, 8, 0.4F, 1.0F))
            .push(buildEffectTimeline(566, 2, 11, 8, 0.4F, 1.0F))
            .push(buildEffectTimeline(566, 3, 9, 8, 0.4F, 1.0F))
            .push(buildEffectTimeline(566, 3, 11, 8, 0.4F, 1.0F))
            .push(buildEffectTimeline(566, 1, 9, 8, 0.4F, 1.0F))
            .end()
            .beginParallel()
            .pushPause(0.6F)
            .end()
            .beginParallel()
            .end();
        // start() is called once, after the whole chain including the trailing pushPause(0.6F)
        // stage is built; that stage keeps the timeline running 0.6 units past the final burst.
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
