/*
 * Plays playAutoEffect(155) during a 0.6 pause. The next block runs a recoil with effect part 1
 * and, after a nested 0.6 delay, effect part 0. It closes with another 0.6 pause and an empty
 * block, and the timeline is started and registered with the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class TintAnimation extends BattleAnimation {

    public TintAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Part 0 is listed after part 1 and held back by its nested sequence, so it starts 0.6
        // after part 1.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(playAutoEffect(155))

                .pushPause(0.6f)

                .end()

                .beginParallel()

                .push(createHitRecoilAnimation((short) 1559, 1, 14, 0.0f, 0.9921875f, user))

                .push(buildEffectTimeline(155, 1, 9, 8, 0.4f, 1.0f))

                .beginSequence()

                .pushPause(0.6f)

                .beginParallel()

                .push(buildEffectTimeline(155, 0, 9, 8, 0.4f, 1.0f))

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
