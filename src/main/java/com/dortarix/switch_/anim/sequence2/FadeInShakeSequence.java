/*
 * Plays a staged animation when self() is called by building one sequence of four parallel groups
 * that run in turn. The groups are an opening pair of calls, a main group, a closing group that
 * mirrors the opening calls, and an empty tail. The main group mixes calls that start together
 * with a nested sequence that waits 0.8 before its own parallel block. The finished timeline is
 * kept in mainTimeline, started on the tween manager and passed to battleScene before the base
 * self() runs.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeInShakeSequence extends BattleAnimation {

    public FadeInShakeSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The opening tweenMaterialsForType call goes from 0 to 0.625, and the closing group runs
        // the same call from 0.625 back to 0 with its other arguments unchanged. Alpha is likewise
        // pushed with 1 inside the nested block and with 0 in the closing group. The nested
        // beginSequence is a child of the main parallel group, so its 0.8 pause counts from that
        // group's start, not from the previous call. The main group therefore lasts at least 0.8
        // plus the length of its inner block.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createSlideInAnimation(0, 0.4f))
            .push(tweenMaterialsForType(4, 0, 0.625f, 0.075f, 32767))
            .end()
            .beginParallel()
            .push(createHitRecoilAnimation(                    (short) 1467, 1, 14, 0.000f, 0.9375f, user))
            .push(createDelayedCallback(1, 0, -1000, 0, 0.000f, 640.000f))
            .push(createHitRecoilAnimation(                    (short) 1589, 2, 14, 0.000f, 0.9921875f, user))
            .push(createScaleAnimation(                        14, 2, 0.000f, 0.032f, 0.100097656f, -0.100097656f, 12))
            .push(playAutoEffect(                                208))
            .push(buildEffectTimeline(                            208, 0, 9, 8, 0.500f, 1.000f))
            .push(buildEffectTimeline(                            208, 1, 9, 8, 0.500f, 1.000f))
            .push(playAutoEffect(                                664))
            .push(buildEffectTimeline(                            664, 0, 9, 8, 0.500f, 1.000f))
            .beginSequence()
            .pushPause(0.800f)
            .beginParallel()
            .push(createSlideInAnimation(1, 0.250f))
            .push(createAlphaAnimation(                        16, 1))
            .push(createScaleAnimation(                        16, 2, 0.000f, 0.096f, 0.199951172f, -0.199951172f, 2))
            .end()
            .end()
            .end()
            .beginParallel()
            .push(createAlphaAnimation(                        16, 0))
            .push(tweenMaterialsForType(4, 0.625f, 0, 0.075f, 32767))
            .push(createReturnAnimation(0.25f))
            .end()
            .beginParallel()
            .end();
        // The timeline is started here, before battleScene gets it.
        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
