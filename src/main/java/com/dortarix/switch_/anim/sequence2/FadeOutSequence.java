/*
 * Animation with no slide-in or return. It switches the background, sets flag 2 and fades material
 * types, clears flags 0 and 1 while the main effect plays, then sets 0 and 1 again in the last
 * group. Four parallel groups run in order. The second group holds only the two flag tweens and
 * sits between the first fade and the camera and effect phase.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeOutSequence extends BattleAnimation {
    public FadeOutSequence(PartyPokemon pokemon) { super(pokemon); }
    @Override public BattleAnimation self() {
        // In the third group, the first nested sequence waits 0.4 and then holds a 0.6 pause,
        // which keeps that group open for at least 0.4 + 0.6 = 1.0 even if its tweens end sooner.
        // The second nested block starts its effect and material tween 0.8 after the group begins.
        // The closing 0.6 pause gives the last group a minimum length too.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createBackgroundTween(0x19))
                .push(createSetFlagTween(2, true))
                .push(tweenMaterialsForType(4, 0f, 0.8125f, 0.05f, 0))
            .end()
            .beginParallel()
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
            .end()
            .beginParallel()
                .push(createCameraTween(1, 0, 32, 0.96f))
                .push(tweenMaterialsForType(3, 0.8125f, 0f, 0.05f, 0))
                .push(createHitRecoilAnimation((short)0x5bf, 1, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x5c1, 2, 14, 750f, 0.9375f, user))
                .push(playAutoEffect(0x1b6))
                .push(buildEffectTimeline(0x1b6, 2, 0, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x1b6, 3, 0, 8, 0.5f, 1f))
                .beginSequence().pushPause(0.4f)
                    .beginParallel()
                        .pushPause(0.6f)
                    .end()
                .end()
                .beginSequence().pushPause(0.8f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x1b6, 0, 9, 8, 0.4f, 1f))
                        .push(tweenMaterialsForType(3, 0f, 0.8125f, 0.075f, 0))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(1, true))
                .push(tweenMaterialsForType(2, 0.8125f, 0f, 0.025f, 0))
                .pushPause(0.6f)
            .end()
        .beginParallel().end();
        // Registering the timeline with the tween manager lets its updates drive every group in
        // order.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
