/*
 * Builds one move's battle animation as a two-stage tween-engine sequence, starts it on the
 * inherited tween manager and hands it to battleScene before returning the base self() result.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShakeStrikeAnim extends BattleAnimation {
    public ShakeStrikeAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // No slide-in or return call is made, so the timeline is only two stages plus an empty
        // group. Effect index 1 of 0x14d is built twice, once at the start and again in the group
        // delayed 0.04, beside index 0. Stage two only resets createAlphaAnimation(0x0e, 1) with
        // its 0 counterpart, and it waits until every child of stage one has ended.
        mainTimeline =  Timeline.createSequence()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1560, 0, 0x10, 0, 0.9375f, user))
                .push(playAutoEffect(0x14d))
                .push(buildEffectTimeline(0x14d, 1, 0x0b, 8, 0.5f, 1.0f))
                .beginSequence()
                .pushPause(0.04f)
                .beginParallel()
                .push(createHitRecoilAnimation((short)1420, 1, 0x10, 0, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1475, 2, 0x10, 0, 0.78125f, user))
                .push(createScaleAnimation(0x10, 2, 0.032f, 0.032f, -0.30004883f, 0.30004883f, 1))
                .push(createAlphaAnimation(0x0e, 1))
                .push(buildEffectTimeline(0x14d, 0, 0x0b, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x14d, 1, 0x0b, 8, 0.5f, 1.0f))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(0x0e, 0))
                .end()
                .beginParallel()
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
