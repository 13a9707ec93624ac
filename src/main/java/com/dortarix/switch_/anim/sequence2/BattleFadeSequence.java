/*
 * Runs one battle animation as a tween-engine timeline in which the first parallel group carries
 * most of the tweens. That group holds the slide-in, hit recoils and a delayed callback on 0x03,
 * alpha on for 0x0E, four parts of effect 0x017A and staged material tweens. A second group turns
 * the alpha off and returns, and a third group is empty.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleFadeSequence extends BattleAnimation {
    public BattleFadeSequence(PartyPokemon attacker) { super(attacker); }
    @Override
    public BattleAnimation self() {
        // The nested sequences start with the group, so their pauses count from the group's start.
        // Material type 4 rises to 0.75f at once. From 2.0f it is held at 0.75f, with the last
        // argument changed from 31775 to 32767. From 2.08f, which is 0.08f after the hold begins,
        // it falls to 0.0f.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x01, 0.4f))
                .push(createHitRecoilAnimation((short)0x058A, 0x03, 0x10, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x0560, 0x03, 0x10, 1666.6666f, 0.0f, user))
                .push(createDelayedCallback(0x03, 0x00, 3000, -1000, 0.0f, 1600.0f))
                .push(createAlphaAnimation(0x0E, 1))
                .push(playAutoEffect(0x017A))
                .push(buildEffectTimeline(0x017A, 0, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x017A, 1, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x017A, 2, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x017A, 3, 0x0B, 8, 0.5f, 1.0f))
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 31775))
                .beginSequence()
                    .pushPause(2.0f)
                    .beginParallel()
                        .push(createHitRecoilAnimation((short)0x05E5, 0x01, 0x10, 0.0f, 0.9375f, user))
                        .push(tweenMaterialsForType(4, 0.75f, 0.75f, 0.05f, 32767))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(2.08f)
                    .beginParallel()
                        .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 32767))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(0x0E, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
