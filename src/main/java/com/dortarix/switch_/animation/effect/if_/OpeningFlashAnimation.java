/*
 * Builds and starts the opening-flash timeline. A large first stage runs the background change,
 * slide-in and effect-703 calls together with five delayed sub-groups at 0.6, 1.0, 1.2, 2.0 and
 * 2.4. Then come a stage that restores flags 1 and 0, a stage that fades materials and alpha and
 * returns, and an empty stage.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class OpeningFlashAnimation extends BattleAnimation {
    public OpeningFlashAnimation(PartyPokemon pokemon) { super(pokemon); }

    @Override
    public BattleAnimation self() {
        // Effect-703 indices 5, 1, 0, 4, 2 and 3 each appear once, spread over the stage start,
        // 1.0 and 1.2. Type-4 materials go 0 to 1 at 0.6, 1 to 0 at 2.0, 0 to 1 at 2.4 and 1 to 0
        // in the third stage, so they end at 0.0. Alpha on 14 is set at the start and on 16 at
        // 1.2, and both are cleared together in the third stage. The 1.0 group holds eight recoil
        // calls, six of them 1475 alternating arguments 1 and 2 with floats from 1166.67 to
        // 1750.0. Flags 1 and 0 are cleared at 1.2 and set again in their own stage, which waits
        // for the whole first stage to end.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createBackgroundTween(2))
            .push(createSetFlagTween(2, true))
            .push(createHitRecoilAnimation((short) 1590, 1, 14, 0.0F, 0.9921875F, this.user))
            .push(createSlideInAnimation(0, 0.4F))
            .push(playAutoEffect(703))
            .push(buildEffectTimeline(703, 5, 9, 8, 0.5F, 1.0F))
            .push(createAlphaAnimation(14, 1))
            .push(createMoveAnimation(14, 2, 0.0F, 0.032F, 0.30004883F, 0.0F, 10))
            .beginSequence()
            .pushPause(0.6F)
            .beginParallel()
            .push(createSlideInAnimation(1, 0.4F))
            .push(tweenMaterialsForType(4, 0.0F, 1.0F, 0.075F, 0))
            .end()
            .end()
            .beginSequence()
            .pushPause(1.0F)
            .beginParallel()
            .push(createHitRecoilAnimation((short) 1623, 2, 16, 0.0F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1906, 2, 16, 666.6667F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1475, 1, 16, 1166.6666F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1475, 2, 16, 1283.3334F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1475, 1, 16, 1400.0F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1475, 2, 16, 1516.6666F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1475, 1, 16, 1666.6666F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1475, 2, 16, 1750.0F, 0.9921875F, this.user))
            .push(buildEffectTimeline(703, 1, 11, 8, 0.5F, 1.0F))
            .push(buildEffectTimeline(703, 0, 11, 8, 0.5F, 1.0F))
            .end()
            .end()
            .beginSequence()
            .pushPause(1.2F)
            .beginParallel()
            .push(createSetFlagTween(1, false))
            .push(createSetFlagTween(0, false))
            .push(buildEffectTimeline(703, 4, 11, 8, 0.5F, 1.0F))
            .push(buildEffectTimeline(703, 2, 11, 8, 0.5F, 1.0F))
            .push(buildEffectTimeline(703, 3, 11, 8, 0.5F, 1.0F))
            .push(createAlphaAnimation(16, 1))
            .end()
            .end()
            .beginSequence()
            .pushPause(2.0F)
            .beginParallel()
            .push(createScaleAnimation(16, 2, 0.016F, 0.032F, 0.19995117F, -0.19995117F, 5))
            .push(tweenMaterialsForType(4, 1.0F, 0.0F, 0.075F, 0))
            .end()
            .end()
            .beginSequence()
            .pushPause(2.4F)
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
            .push(createReturnAnimation(0.4F))
            .push(createAlphaAnimation(14, 0))
            .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
