/*
 * Runs everything inside one parallel block: createAlphaAnimation(14, 1), two recoils, a delayed
 * callback, playAutoEffect(159) and three effect timelines. Nested sequences offset a
 * move-and-scale pair and a closing return plus createAlphaAnimation(14, 0). An empty block
 * follows, and the timeline is started and set as the action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FloatEffectAnimation extends BattleAnimation {

    public FloatEffectAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The move and scale pair starts after a 0.2 pause, and the return plus alpha 0 pair
        // starts after 0.8; the block ends when its longest child ends. Effect parts are listed 1,
        // 2, 0, with fifth arguments 0.25, 0.125 and 0.0. Moving alpha 0 out of its nested
        // sequence would start it together with alpha 1.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(createAlphaAnimation(14, 1))

                .push(createHitRecoilAnimation((short) 1446, 1, 14, 166.66667f, 0.9921875f, user))

                .push(createHitRecoilAnimation((short) 1435, 2, 14, 250.0f, 0.9921875f, user))

                .push(createDelayedCallback(2, 0, -500, 500, 160.0f, 800.0f))

                .push(playAutoEffect(159))

                .push(buildEffectTimeline(159, 1, 9, 8, 0.25f, 1.0f))

                .push(buildEffectTimeline(159, 2, 9, 8, 0.125f, 1.0f))

                .push(buildEffectTimeline(159, 0, 9, 8, 0.0f, 1.0f))

                .beginSequence()

                .pushPause(0.2f)

                .beginParallel()

                .push(createMoveAnimation(14, 2, 0.016f, 0.064f, 0.30004883f, 0.0f, 3))

                .push(createScaleAnimation(14, 2, 0.016f, 0.192f, 0.30004883f, -0.30004883f, 1))

                .end()

                .end()

                .beginSequence()

                .pushPause(0.8f)

                .beginParallel()

                .push(createReturnAnimation(0.4f))

                .push(createAlphaAnimation(14, 0))

                .end()

                .end()

                .end()

                .beginParallel()

                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
