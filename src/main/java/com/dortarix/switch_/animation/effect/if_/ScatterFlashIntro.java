/*
 * Runs a long train of recoil calls with staggered 550 effect groups for the PartyPokemon passed
 * in. self() collects them in the inherited mainTimeline, starts it on the inherited tween
 * manager, and registers it with the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ScatterFlashIntro extends BattleAnimation {

    public ScatterFlashIntro(PartyPokemon user) {
        super(user);
    }

    /**
     * After the effect step, the third step holds only a 0.6 pause, which adds 0.6 before the
     * empty closing group. The built timeline is then started and registered.
     */
    @Override
    public BattleAnimation self() {
        // The fourteen recoil calls in step two have fourth arguments from 83.333336f to 2250.0f.
        // From 916.6667f on, they rise by about 166.67 each (916.6667 + 166.6667 = 1083.3334),
        // while the fifth argument falls from 0.8984375 to 0.234375. Nested sequences start 550
        // effect groups at 0.2, 0.6, 0.8, 1.0 and 1.4. At 2.4 they run tweenMaterialsForType(2,
        // 0.5f, 0.0f, ...), the first material call with its middle values swapped, so the step
        // lasts at least 2.4 plus that tween.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.6f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1461, 1, 14, 83.333336f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1454, 2, 14, 250.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1454, 1, 14, 416.66666f, 0.546875f, user))
                .push(createHitRecoilAnimation((short) 1454, 2, 14, 583.3333f, 0.390625f, user))
                .push(createHitRecoilAnimation((short) 1461, 1, 16, 666.6667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1454, 2, 16, 916.6667f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1454, 1, 16, 1083.3334f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 1454, 2, 16, 1250.0f, 0.703125f, user))
                .push(createHitRecoilAnimation((short) 1454, 1, 16, 1416.6666f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 1454, 2, 16, 1583.3334f, 0.546875f, user))
                .push(createHitRecoilAnimation((short) 1454, 1, 16, 1750.0f, 0.46875f, user))
                .push(createHitRecoilAnimation((short) 1454, 2, 16, 1916.6666f, 0.390625f, user))
                .push(createHitRecoilAnimation((short) 1454, 1, 16, 2083.3333f, 0.3125f, user))
                .push(createHitRecoilAnimation((short) 1454, 2, 16, 2250.0f, 0.234375f, user))
                .push(tweenMaterialsForType(2, 0.0f, 0.5f, 0.075f, 0))
                .push(createMoveAnimation(14, 2, 0.0f, 0.032f, 0.19995117f, 0.0f, 30))
                .push(playAutoEffect(550))
                .push(buildEffectTimeline(550, 0, 9, 8, 0.4f, 1.0f))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                        .push(buildEffectTimeline(550, 2, 9, 8, 0.4f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                        .push(buildEffectTimeline(550, 1, 11, 8, 0.4f, 1.0f))
                        .push(createMoveAnimation(16, 2, 0.0f, 0.032f, 0.19995117f, 0.0f, 30))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.8f)
                    .beginParallel()
                        .push(buildEffectTimeline(550, 0, 11, 8, 0.4f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.0f)
                    .beginParallel()
                        .push(buildEffectTimeline(550, 2, 9, 8, 0.4f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.4f)
                    .beginParallel()
                        .push(buildEffectTimeline(550, 1, 11, 8, 0.4f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(2.4f)
                    .beginParallel()
                        .push(tweenMaterialsForType(2, 0.5f, 0.0f, 0.075f, 0))
                    .end()
                .end()
            .end()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
            .end();
        // start adds the timeline to the inherited manager, so it plays only as that manager is
        // updated.
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
