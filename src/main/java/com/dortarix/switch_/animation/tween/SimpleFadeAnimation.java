/*
 * Offers two timelines for the user. self() runs a return and a scale tween, then a long hold,
 * while chain() starts effect 154 between two 0.6 pauses. Both assign the inherited mainTimeline,
 * start it and set it on the battle scene, so the scene is last given whichever timeline was built
 * most recently.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SimpleFadeAnimation extends BattleAnimation {

    public SimpleFadeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Groups 1 to 5 and group 7 are empty and add no time. In group 6 the nested sequence
        // pauses 1, then runs a parallel group whose only child is a 2.5 pause, so group 6 lasts 1
        // + 2.5 = 3.5.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createScaleAnimation(18, 1, 0f, 0.256f, 1f, 1f, 0))
                .end()
                // timelineGroup 1 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 2 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 3 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 4 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 5 (parallel)
                .beginParallel()
                .end()
                // timelineGroup 6 (parallel)
                .beginParallel()
                // nested sequence
                .beginSequence()
                .pushPause(1f)
                .beginParallel()
                .pushPause(2.5f)
                .end()
                .end()
                .end()
                // timelineGroup 7 (parallel)
                .beginParallel()
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

    @Override
    public BattleAnimation chain() {
        // Group 1 runs effect 154's timeline, with 0.25 as its last argument, beside recoil 1558.
        // Groups 0 and 2 each last 0.6.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .pushPause(0.6f)

                .end()

                .beginParallel()

                .push(playAutoEffect(154))

                .push(buildEffectTimeline(154, 0, 9, 8, 0.4f, 0.25f))

                .push(createHitRecoilAnimation((short) 1558, 1, 14, 0.0f, 0.9921875f, user))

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
