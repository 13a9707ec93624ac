/*
 * Builds, starts and hands to the battle scene a tween timeline for the given PartyPokemon. After
 * a 0.6 pause, one block starts a recoil and fans out three pause-led groups: a slide-in at 0.04,
 * recoils with alpha and effects at 0.08, and a scale tween at 0.24. A final block returns and
 * fades alpha.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WobbleIntro extends BattleAnimation {
    public WobbleIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The three pauses all count from the start of the second block, so the groups overlap
        // rather than queue. The return block cannot begin until the last of the four children of
        // that block has ended.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1444, 1, 14, 0f, 0.9921875f, user))
                .beginSequence()
                    .pushPause(0.04f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.4f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.08f)
                    .beginParallel()
                        .push(createHitRecoilAnimation((short) 1420, 2, 16, 0f, 0.9921875f, user))
                        .push(createHitRecoilAnimation((short) 1434, 2, 16, 333.33334f, 0.78125f, user))
                        .push(createAlphaAnimation(16, 1))
                        .push(playAutoEffect(674))
                        .push(buildEffectTimeline(674, 0, 11, 8, 0.5f, 1f))
                        .push(buildEffectTimeline(674, 1, 11, 8, 0.5f, 1f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.24f)
                    .beginParallel()
                        .push(createScaleAnimation(16, 2, 0f, 0.048f, 0.39990234f, -0.39990234f, 4))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
                .end()
        ;

        // Start on the tween manager and hand the timeline to the battle scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // The superclass result is taken once mainTimeline is running and held by the scene.
        return super.self();
    }
}
