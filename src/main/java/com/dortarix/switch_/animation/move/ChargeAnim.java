/*
 * Builds one move animation for the user as a tween timeline of effect, recoil, alpha and scale
 * calls, starts it and hands it to the battle scene. All the work happens in self(): it overwrites
 * the inherited mainTimeline, registers it with the manager from getTweenManager() and passes it
 * to battleScene before deferring to the base class.
 */
package com.dortarix.switch_.animation.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ChargeAnim extends BattleAnimation {

    public ChargeAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The sequence runs three steps one after another: a large parallel group, a group holding
        // createAlphaAnimation(16, 0), and an empty group. Inside the first group the nested
        // sequences start their inner groups 0.2, 0.6 and 0.8 after the group begins. The step
        // that sets alpha 16 back to 0 therefore waits until the last of these has finished, which
        // is the second scale call at 0.8.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(playAutoEffect(0x2b6))
                .push(createHitRecoilAnimation((short) 0x58d, 1, 16, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x58f, 2, 16, 183.33333f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x58d, 1, 16, 733.3333f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x58f, 2, 16, 833.3333f, 0.9921875f, user))
                .push(buildEffectTimeline(0x2b6, 5, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x2b6, 2, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x2b6, 3, 11, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                    .push(createAlphaAnimation(16, 1))
                    .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                    .push(buildEffectTimeline(0x2b6, 4, 11, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(0x2b6, 0, 11, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(0x2b6, 1, 11, 8, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.8f)
                    .beginParallel()
                    .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                    .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();
        // Starting on the manager is what makes the timeline advance, and it only moves when that
        // manager is updated.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
