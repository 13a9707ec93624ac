/*
 * Plays a move's animation for the given user as one Tween Engine sequence. The sequence is
 * started on the inherited tween manager and set as the battle scene's action timeline before
 * self() returns the base result.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DropFadeAnimation extends BattleAnimation {
    public DropFadeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Inside the first group, the nested sequence delays the alpha-to-1 and scale tweens by
        // 0.4s relative to the slide-in, recoils and effect 561, which start at once. Fade-out and
        // return sit in separate groups, so the return waits until alpha 0 has finished.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createHitRecoilAnimation((short)1435, 1, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1420, 1, 14, 500.0f, 0.9375f, user))
                .push(playAutoEffect(561))
                .push(buildEffectTimeline(561, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(561, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(561, 2, 11, 8, 0.5f, 1.0f))
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        // This runs after the timeline has been assigned and started, so the base class sees the
        // finished mainTimeline.
        return super.self();
    }
}
