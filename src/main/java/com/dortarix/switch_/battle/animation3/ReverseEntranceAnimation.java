/*
 * Builds and starts the timeline for effect 698 in three ordered stages. The stages are a
 * slide-in, a parallel burst of hit-recoil steps and seven effect timelines, and a closing return.
 * The running timeline is then stored on the scene before the superclass hook is returned.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ReverseEntranceAnimation extends BattleAnimation {

    public ReverseEntranceAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * The seven effect steps in stage two differ only in their second argument, pushed in the
     * order 4, 3, 5, 2, 1, 0, 6. They all start together, so this order does not change when they
     * begin. Only the alpha-1 and scale pair waits, 0.6 s in. The closing stage runs
     * createReturnAnimation with the alpha-0 step for 16 once stage two's longest child ends.
     */
    @Override
    public BattleAnimation self() {
        // Parallel blocks run one after another; nested sequences start after their pause
        mainTimeline =
        Timeline.createSequence()
        .beginParallel()
        .push(createSlideInAnimation(1, 0.4f))
        .end()

        .beginParallel()
        .push(playAutoEffect(698))
        .push(createHitRecoilAnimation((short)1448, 1, 16, 133.33333f, 0.78125f, user))
        .push(createHitRecoilAnimation((short)1449, 2, 16, 200.0f, 0.625f, user))
        .push(createHitRecoilAnimation((short)1651, 1, 16, 583.3333f, 0.9921875f, user))
        .push(buildEffectTimeline(698, 4, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(698, 3, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(698, 5, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(698, 2, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(698, 1, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(698, 0, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(698, 6, 11, 8, 0.5f, 1.0f))
        .beginSequence()
        .pushPause(0.6f)
        .beginParallel()
        .push(createAlphaAnimation(16, 1))
        .push(createScaleAnimation(16, 2, 0.016f, 0.064f, -0.30004883f, 0.30004883f, 1))
        .end()
        .end()
        .end()
        .beginParallel()
        .push(createReturnAnimation(0.4f))
        .push(createAlphaAnimation(16, 0))
        .end()
        .beginParallel()
        .end();

        // Starts the timeline so the manager drives it from now on.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
