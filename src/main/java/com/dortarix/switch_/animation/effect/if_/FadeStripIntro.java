/*
 * Fades, scales and runs timed effect calls for the PartyPokemon passed in: self() builds the
 * inherited mainTimeline as a sequence of parallel steps, starts it on the inherited tween manager
 * and registers it with the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FadeStripIntro extends BattleAnimation {

    public FadeStripIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The first step starts the alpha, scale and one recoil call together, while its nested
        // sequence waits 0.24 and then launches the material tween, more recoil calls, two delayed
        // callbacks and the 437 effect for indexes 0 through 4. That step therefore lasts at least
        // 0.24 plus that group. The closing step calls tweenMaterialsForType(4, 0.75f, 0.0f, ...),
        // the earlier call with its middle values swapped, together with createAlphaAnimation(14,
        // 0), which pairs with the opening createAlphaAnimation(14, 1), and the 0.4 return.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(createScaleAnimation(14, 3, 0.016f, 0.032f, 0.0f, 0.30004883f, 1))
                .push(createHitRecoilAnimation((short) 1452, 2, 14, 0.0f, 0.8984375f, user))
                .beginSequence()
                    .pushPause(0.24f)
                    .beginParallel()
                        .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 0))
                        .push(createHitRecoilAnimation((short) 1497, 1, 14, 0.0f, 0.859375f, user))
                        .push(createHitRecoilAnimation((short) 1376, 1, 14, 333.33334f, 0.0f, user))
                        .push(createDelayedCallback(1, 0, 2000, 0, 0.0f, 320.0f))
                        .push(createHitRecoilAnimation((short) 1394, 1, 2, 333.33334f, 0.8984375f, user))
                        .push(createHitRecoilAnimation((short) 1394, 1, 2, 666.6667f, 0.390625f, user))
                        .push(createHitRecoilAnimation((short) 1560, 2, 2, 1083.3334f, 0.9921875f, user))
                        .push(createHitRecoilAnimation((short) 1560, 1, 2, 1616.6666f, 0.9921875f, user))
                        .push(createHitRecoilAnimation((short) 1560, 2, 2, 2166.6667f, 0.9921875f, user))
                        .push(createDelayedCallback(2, 1, 115, 0, 2240.0f, 480.0f))
                        .push(playAutoEffect(437))
                        .push(buildEffectTimeline(437, 0, 0, 0, 0.0f, 1.0f))
                        .push(buildEffectTimeline(437, 1, 0, 0, 0.0f, 1.0f))
                        .push(buildEffectTimeline(437, 2, 0, 0, 0.0f, 1.0f))
                        .push(buildEffectTimeline(437, 3, 0, 0, 0.0f, 1.0f))
                        .push(buildEffectTimeline(437, 4, 0, 0, 0.0f, 1.0f))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0))
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(14, 0))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
