/*
 * Between two 0.6 pauses, plays playAutoEffect(544) with two recoils and an effect timeline. After
 * a nested 0.2 delay, it runs createVisibilityAnimation(14, 3) alongside a second effect part. The
 * timeline is started and handed to the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PulseAnimation extends BattleAnimation {

    public PulseAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The second effect part passes 12 as its fourth argument where the first passes 8. The
        // block's length is set by its longest child, so the closing pause waits for it.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .pushPause(0.6f)

                .end()

                .beginParallel()

                .push(createHitRecoilAnimation((short) 1505, 1, 14, 0.0f, 0.8984375f, user))

                .push(createHitRecoilAnimation((short) 1421, 2, 14, 333.33334f, 0.9375f, user))

                .push(playAutoEffect(544))

                .push(buildEffectTimeline(544, 0, 9, 8, 0.5f, 1.0f))

                .beginSequence()

                .pushPause(0.2f)

                .beginParallel()

                .push(createVisibilityAnimation(14, 3))

                .push(buildEffectTimeline(544, 1, 9, 12, 0.5f, 1.0f))

                .end()

                .end()

                .end()

                .beginParallel()

                .pushPause(0.6f)

                .end()

                .beginParallel()

                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
