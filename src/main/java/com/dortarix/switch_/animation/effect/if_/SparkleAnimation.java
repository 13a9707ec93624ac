/*
 * Builds and starts the sparkle timeline in five stages. A slide-in comes first. Next is a burst
 * of four 1434 recoils and ten staggered effect-313 copies. A third stage adds further recoils,
 * two delayed callbacks, effect index 1, alpha and scale. A return stage clears alpha on 16, and
 * an empty stage ends the chain.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Keeps no fields of its own; self() reassigns the inherited mainTimeline on every call.
 */
public class SparkleAnimation extends BattleAnimation {
    public SparkleAnimation(PartyPokemon pokemon) { super(pokemon); }

    @Override
    public BattleAnimation self() {
        // The burst pushes buildEffectTimeline(313, 0, 9, 11, ...) once directly and nine more
        // times behind pauses of 0.02 to 0.18 in 0.02 steps, so the copies start at 0.00, 0.02 and
        // so on up to 0.18. The stage cannot end before the 0.58 sub-group's slide-in finishes.
        // Offsets count from the stage start, so inserting a copy means adding a new pause value,
        // not shifting the others. The 1434 recoils alternate arguments 1 and 2 with floats 0,
        // 333.33, 666.67 and 1000.0, a step of 333.33.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createSlideInAnimation(0, 0.3F))
            .end()
            .beginParallel()
            .push(createHitRecoilAnimation((short) 1434, 1, 16, 0.0F, 0.9375F, this.user))
            .push(createHitRecoilAnimation((short) 1434, 2, 16, 333.33334F, 0.9375F, this.user))
            .push(createHitRecoilAnimation((short) 1434, 1, 16, 666.6667F, 0.9375F, this.user))
            .push(createHitRecoilAnimation((short) 1434, 2, 16, 1000.0F, 0.9375F, this.user))
            .push(playAutoEffect(313))
            .push(buildEffectTimeline(313, 0, 9, 11, 0.5F, 1.0F))
            .beginSequence()
            .pushPause(0.02F)
            .beginParallel()
            .push(buildEffectTimeline(313, 0, 9, 11, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.04F)
            .beginParallel()
            .push(buildEffectTimeline(313, 0, 9, 11, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.06F)
            .beginParallel()
            .push(buildEffectTimeline(313, 0, 9, 11, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.08F)
            .beginParallel()
            .push(buildEffectTimeline(313, 0, 9, 11, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.1F)
            .beginParallel()
            .push(buildEffectTimeline(313, 0, 9, 11, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.12F)
            .beginParallel()
            .push(buildEffectTimeline(313, 0, 9, 11, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.14F)
            .beginParallel()
            .push(buildEffectTimeline(313, 0, 9, 11, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.16F)
            .beginParallel()
            .push(buildEffectTimeline(313, 0, 9, 11, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.18F)
            .beginParallel()
            .push(buildEffectTimeline(313, 0, 9, 11, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.58F)
            .beginParallel()
            .push(createSlideInAnimation(1, 0.3F))
            .end()
            .end()
            .end()
            .beginParallel()
            .push(createHitRecoilAnimation((short) 1475, 1, 16, 0.0F, 0.9765625F, this.user))
            .push(createHitRecoilAnimation((short) 1483, 2, 16, 0.0F, 0.8203125F, this.user))
            .push(createHitRecoilAnimation((short) 1376, 2, 16, 1333.3334F, 0.0F, this.user))
            .push(createDelayedCallback(2, 0, 0, 1500, 0.0F, 1280.0F))
            .push(createDelayedCallback(2, 1, 90, 0, 960.0F, 320.0F))
            .push(buildEffectTimeline(313, 1, 11, 8, 0.5F, 1.0F))
            .push(createAlphaAnimation(16, 1))
            .push(createScaleAnimation(16, 2, 0.016F, 0.032F, 0.30004883F, -0.30004883F, 1))
            .end()
            .beginParallel()
            .push(createReturnAnimation(0.4F))
            .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end();
        // start() makes the tween manager drive the timeline; setActionTimeline then gives the
        // scene that same running instance.
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
