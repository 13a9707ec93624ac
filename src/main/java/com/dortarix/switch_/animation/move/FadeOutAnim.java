/*
 * Builds a timeline for the user that slides in, runs recoil, effect, move, scale and alpha calls
 * together, then sets createAlphaAnimation(16, ...) back to 0 and returns. It starts the timeline
 * on the tween manager before handing it to the battle scene.
 */
package com.dortarix.switch_.animation.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FadeOutAnim extends BattleAnimation {

    public FadeOutAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Top-level groups run one after another while the children of each group start together,
        // so the burst step lasts as long as its longest child. The alpha call in the burst passes
        // 1 and the closing one passes 0, both with first argument 16. Keep the two paired when
        // editing.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x59e, 1, 16, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x5c3, 2, 16, 250.0f, 0.9375f, user))
                .push(playAutoEffect(0x2b2))
                .push(buildEffectTimeline(0x2b2, 0, 11, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x2b2, 1, 11, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x2b2, 2, 11, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x2b2, 3, 11, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x2b2, 4, 11, 8, 0.25f, 1.0f))
                .push(createMoveAnimation(16, 2, 0.0f, 0.032f, 1.0f, 0.0f, 12))
                .push(createScaleAnimation(16, 2, 0.0f, 0.064f, 0.30004883f, -0.30004883f, 1))
                .push(createAlphaAnimation(16, 1))
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
