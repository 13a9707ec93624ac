/*
 * Builds, starts and hands to the battle scene a tween timeline for the given PartyPokemon, made
 * of seven parallel blocks run in order. Pauses of 0.6 open it, separate the two recoil blocks
 * from the effect block, and close it beside the alpha fade. It calls neither
 * createSlideInAnimation nor createReturnAnimation.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TimedFlashIntro extends BattleAnimation {
    public TimedFlashIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The last block pairs the alpha fade with a 0.6 pause, so that block lasts at least 0.6
        // even if the fade is shorter. The first and fourth blocks hold only a pause and so add
        // exactly 0.6 each.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1421, 1, 14, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1421, 1, 14, 583.3333f, 0.9375f, user))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1421, 1, 14, 0f, 0.859375f, user))
                .push(createMoveAnimation(14, 2, 0.016f, 0.048f, 1f, 0f, 1))
            .end()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 166.66667f, 0.9375f, user))
                .push(playAutoEffect(400))
                .push(buildEffectTimeline(400, 0, 11, 8, 0.4f, 1f))
                .push(buildEffectTimeline(400, 1, 11, 8, 0.4f, 1f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, -0.19995117f, 0.19995117f, 1))
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .pushPause(0.6f)
            .end()
            .beginParallel()
                .end()
        ;

        // Start on the tween manager and hand the timeline to the battle scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // BattleAnimation.self() runs last, after the timeline is started.
        return super.self();
    }
}
