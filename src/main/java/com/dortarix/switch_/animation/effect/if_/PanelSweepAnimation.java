/*
 * Animates the given party member through four tween groups that run one after another, and gives
 * the result to the battle scene. tweenMaterialsForType with 4 takes its value from 0 to 0.75 in
 * the first group and back from 0.75 to 0 in the last, so the two calls bracket everything between
 * them. The alpha on 16 is likewise raised in the third group and dropped in the fourth.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PanelSweepAnimation extends BattleAnimation {
    public PanelSweepAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Everything in the last group waits 0.4 s behind a nested pause. The 0.6 s pause inside
        // the inner parallel block does not delay its siblings. It only keeps that block open for
        // at least 0.6 s, so the group lasts at least 1 s.
        mainTimeline = Timeline.createSequence().beginParallel()
                .push(createSlideInAnimation(0, 0.6f))
                .push(tweenMaterialsForType(4, 0f, 0.75f, 0.025f, 0))
                .end().beginParallel()
                .push(createHitRecoilAnimation((short) 1450, 1, 14, 0f, 0.46875f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1000f, 0f, user))
                .push(createDelayedCallback(1, 1, 120, 0, 480f, 480f))
                .push(createHitRecoilAnimation((short) 1467, 2, 14, 0f, 0.9921875f, user))
                .push(playAutoEffect(496))
                .push(buildEffectTimeline(496, 0, 9, 8, 0.4f, 1f))
                .end().beginParallel()
                .push(createHitRecoilAnimation((short) 1501, 1, 16, 0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1429, 2, 14, 1000f, 0.9921875f, user))
                .push(createAlphaAnimation(16, 1))
                .push(createMoveAnimation(16, 2, 0, 0.032f, 0.5f, 0, 10))
                .end().beginParallel()
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createScaleAnimation(14, 2, 0f, 0.016f, 0.19995117f, 0.19995117f, 20))
                .push(createAlphaAnimation(16, 0))
                .push(tweenMaterialsForType(4, 0.75f, 0f, 0.025f, 0))
                .pushPause(0.6f)
                .end().end()
                .end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
