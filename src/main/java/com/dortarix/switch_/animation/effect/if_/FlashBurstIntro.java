/*
 * Runs two waves of staggered 559 effect calls with recoil and slide-in calls for the PartyPokemon
 * passed in. self() builds them into the inherited mainTimeline, starts it on the inherited tween
 * manager, and registers it with the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FlashBurstIntro extends BattleAnimation {

    public FlashBurstIntro(PartyPokemon user) {
        super(user);
    }

    /**
     * By the time self() returns, the timeline has been built and started. Calling it again would
     * assign a new sequence to mainTimeline and start it as well, while the earlier one stays in
     * the manager.
     */
    @Override
    public BattleAnimation self() {
        // Step one starts three recoil calls, createSlideInAnimation(1, 0.25f), the 559 effect and
        // seven buildEffectTimeline(559, 0, 11, 9, ...) copies: one at once and six in nested
        // sequences paused 0.06 to 0.36 in 0.06 increments. The 0.3 group also runs
        // createSlideInAnimation(0, 0.25f). Step two repeats the pattern with 11 and 9 swapped:
        // six copies paused 0 to 0.3, with the 0.12 group also replaying three recoil calls and
        // createSlideInAnimation(1, 0.25f). Each step ends only after its last delayed group
        // finishes.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1473, 1, 16, 0.0f, 0.5078125f, user))
                .push(createHitRecoilAnimation((short) 1452, 2, 14, 666.6667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1452, 1, 16, 750.0f, 0.9375f, user))
                .push(createSlideInAnimation(1, 0.25f))
                .push(playAutoEffect(559))
                .push(buildEffectTimeline(559, 0, 11, 9, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.06f)
                    .beginParallel()
                        .push(buildEffectTimeline(559, 0, 11, 9, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.12f)
                    .beginParallel()
                        .push(buildEffectTimeline(559, 0, 11, 9, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.18f)
                    .beginParallel()
                        .push(buildEffectTimeline(559, 0, 11, 9, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.24f)
                    .beginParallel()
                        .push(buildEffectTimeline(559, 0, 11, 9, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.3f)
                    .beginParallel()
                        .push(createSlideInAnimation(0, 0.25f))
                        .push(buildEffectTimeline(559, 0, 11, 9, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.36f)
                    .beginParallel()
                        .push(buildEffectTimeline(559, 0, 11, 9, 0.5f, 1.0f))
                    .end()
                .end()
                .end()
            .beginParallel()
                .push(buildEffectTimeline(559, 0, 9, 11, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.06f)
                    .beginParallel()
                        .push(buildEffectTimeline(559, 0, 9, 11, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.12f)
                    .beginParallel()
                        .push(buildEffectTimeline(559, 0, 9, 11, 0.5f, 1.0f))
                        .push(createHitRecoilAnimation((short) 1471, 1, 14, 0.0f, 0.5078125f, user))
                        .push(createHitRecoilAnimation((short) 1452, 2, 16, 666.6667f, 0.9375f, user))
                        .push(createHitRecoilAnimation((short) 1452, 1, 14, 750.0f, 0.9375f, user))
                        .push(createSlideInAnimation(1, 0.25f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.18f)
                    .beginParallel()
                        .push(buildEffectTimeline(559, 0, 9, 11, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.24f)
                    .beginParallel()
                        .push(buildEffectTimeline(559, 0, 9, 11, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.3f)
                    .beginParallel()
                        .push(buildEffectTimeline(559, 0, 9, 11, 0.5f, 1.0f))
                    .end()
                .end()
                .end()
            .beginParallel()
                .push(createReturnAnimation(0.25f))
            .end()
            .beginParallel()
            .end();
        // Timeline.start adds the timeline to the inherited manager, so the timeline advances only
        // when that manager is updated.
        mainTimeline.start(this.getTweenManager());
        // The scene gets the same started object that mainTimeline holds.
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
