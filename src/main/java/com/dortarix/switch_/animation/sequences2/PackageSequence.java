/*
 * Builds and starts a battle animation for the given party member. In it, a tweenMaterialsForType
 * call for type 4 is paired with the opening slide-in and mirrored in the closing group. The main
 * stage layers recoil tweens, a delayed callback, four effect tracks and one paused branch. The
 * timeline is started on the tween manager, given to the battle scene, and the base self() result
 * is returned.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PackageSequence extends BattleAnimation {

    public PackageSequence(final PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // The material tween runs from 0 to 52.0f / 64 = 0.8125 in the first group, and from
        // 0.8125 back to 0 in the closing group. The paused branch starts its alpha, move and
        // effect-track-1 tweens 0.8 into the main stage. In the closing group, pushPause(0.6f)
        // keeps the group running at least 0.6 even if its two tweens end sooner.
        this.mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.6f))
                .push(tweenMaterialsForType(4, 0.0f, 52.0f / 64, 0.025f, 0))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1714, 2, 14, 0.0f, 55.0f / 64, this.user))
                .push(createDelayedCallback(2, 0, 0, 500, 120.0f * 2, 160.0f * 2))
                .push(createHitRecoilAnimation((short) 1516, 1, 14, 2000.0f / 3, 60.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1775, 1, 16, 2500.0f / 3, 55.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1424, 2, 16, 2500.0f / 3, 127.0f / 128, this.user))
                .push(playAutoEffect(542))
                .push(buildEffectTimeline(542, 0, 9, 8, 0.4f, 1.0f))
                .push(buildEffectTimeline(542, 2, 9, 8, 0.4f, 1.0f))
                .push(buildEffectTimeline(542, 3, 9, 8, 0.4f, 1.0f))
                .beginSequence()
                    .pushPause(0.8f)
                    .beginParallel()
                        .push(createAlphaAnimation(16, 1))
                        .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, 0.0f, 6))
                        .push(buildEffectTimeline(542, 1, 11, 8, 0.4f, 1.0f))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .pushPause(0.6f)
                .push(tweenMaterialsForType(4, 52.0f / 64, 0.0f, 0.025f, 0))
            .end()
            .beginParallel().end()
        ;

        // The timeline must be fully built before start. Start registers it with the tween
        // manager, which advances it on updates.
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
