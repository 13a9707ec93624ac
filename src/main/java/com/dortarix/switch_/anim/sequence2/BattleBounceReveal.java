/*
 * Builds a tween-engine timeline for one battle animation and starts it at once. The timeline is a
 * sequence of six parallel groups, so each group starts only after the longest child of the group
 * before it finishes. The groups are: slide-in, a background and material change, the main effect,
 * a second material change, reset and return, and then an empty group.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleBounceReveal extends BattleAnimation {
    public BattleBounceReveal(PartyPokemon attacker) { super(attacker); }
    @Override
    public BattleAnimation self() {
        // Group three turns flag 2 on, turns flags 0 and 1 off and turns alpha for 0x10 on. Group
        // five reverses all of these, and it also brings material type 2 from 1.0f back to 0.0f
        // after group two raised it. A change to one side of any of these pairs needs the same
        // change to its partner.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x01, 0.4f))
            .end()
            .beginParallel()
                .push(createBackgroundTween(0x01))
                .push(tweenMaterialsForType(2, 0.0f, 1.0f, 0.025f, 0))
            .end()
            .beginParallel()
                .push(createCameraTween(2, 0x00, 4, 0.016f))
                .push(createSetFlagTween(2, true))
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
                .push(createHitRecoilAnimation((short)0x058D, 0x01, 0x10, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x05F6, 0x02, 0x10, 250.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x0590, 0x01, 0x10, 250.0f, 0.9375f, user))
                .push(playAutoEffect(0x00BB))
                .push(buildEffectTimeline(0x00BB, 0, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x00BB, 1, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x00BB, 2, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x00BB, 3, 0x0B, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(0x10, 1))
                .push(createMoveAnimation(0x10, 0x02, 0.016f, 0.016f, 0.60009766f, 0.0f, 0x10))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(3, 0.0f, 1.0f, 0.025f, 0))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(2, 1.0f, 0.0f, 0.025f, 0))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(2, false))
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(0x10, 0))
            .end()
            .beginParallel()
            .end();
        // Registers the timeline with the tween manager, which advances it each time that manager
        // is updated.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
