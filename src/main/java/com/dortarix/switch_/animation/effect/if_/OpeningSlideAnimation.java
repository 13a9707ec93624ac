/*
 * Builds a tween sequence for the given party member and registers it with the battle scene. The
 * sequence has a 0.6 s lead-in pause, a long parallel group of staggered effects, and a cleanup
 * group. Work inside the long group is offset with nested sequences that pause before a parallel
 * block. Every such offset is measured from the moment that group starts, not from the previous
 * offset.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class OpeningSlideAnimation extends BattleAnimation {
    public OpeningSlideAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In the second group, the four recoil calls with 1363 differ only in their fourth
        // argument, which steps 0, 100, 200, 300. The block holding effect 646 begins 0.4 s in,
        // effect 618 begins at 0.6 s, and the alpha and scale on 16 begin at 1.8 s. The cleanup
        // group sets alpha on both 14 and 16 back to 0, and only after all of that has finished.
        mainTimeline = Timeline.createSequence().beginParallel()
                .pushPause(0.6f)
                .end().beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 1363, 1, 14, 0f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 1363, 1, 14, 100f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 1363, 1, 14, 200f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 1363, 1, 14, 300f, 0.625f, user))
                .push(createMoveAnimation(14, 2, 0f, 0.032f, 0.30004883f, 0f, 10))
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createHitRecoilAnimation((short) 1895, 1, 16, 0f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 1589, 1, 16, 416.66666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1623, 2, 16, 616.6667f, 0.9921875f, user))
                .push(createDelayedCallback(2, 0, 0, -200, 672f, 320f))
                .push(createHitRecoilAnimation((short) 1652, 1, 16, 1250f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1475, 1, 16, 1500f, 0.9921875f, user))
                .push(playAutoEffect(646))
                .push(buildEffectTimeline(646, 0, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(646, 1, 11, 8, 0.5f, 1f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(playAutoEffect(618))
                .push(buildEffectTimeline(618, 0, 11, 8, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(1.8f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 5))
                .end().end()
                .end().beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
                .end().beginParallel().end();

        // Starting adds the timeline to the manager from getTweenManager(); the scene is then
        // given that same running instance.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
