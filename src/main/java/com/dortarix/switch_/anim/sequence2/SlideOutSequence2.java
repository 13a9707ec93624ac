/*
 * Builds a three-group animation for the given party member. Unlike the other sequences here, the
 * main group reverses its own material tween and runs the return call inside itself, after a 1.8
 * pause. Only the alpha reset is left to the second group, and the third is empty.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlideOutSequence2 extends BattleAnimation {

    public SlideOutSequence2(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In the main group the material tween rises from 0 to 1 over 0.05 at the start, and the
        // nested sequence runs the same tween from 1 back to 0 together with
        // createReturnAnimation(0.4) once 1.8 has passed. That makes the group at least 1.8 + 0.4
        // = 2.2 long if the return call lasts its argument. The four effect timelines for id 361
        // are pushed with index 1 first and a first float of 1.25, while the rest use 1.0.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createAlphaAnimation(                        14, 1))
            .push(createHitRecoilAnimation(                    (short) 1533, 1, 14, 0.000f, 0.9375f, user))
            .push(createHitRecoilAnimation(                    (short) 1505, 2, 14, 1083.3334f, 0.9375f, user))
            .push(playAutoEffect(                                361))
            .push(buildEffectTimeline(                            361, 1, 0, 0, 1.250f, 1.000f))
            .push(buildEffectTimeline(                            361, 0, 0, 0, 1.000f, 1.000f))
            .push(buildEffectTimeline(                            361, 2, 0, 0, 1.000f, 1.000f))
            .push(buildEffectTimeline(                            361, 3, 0, 0, 1.000f, 1.000f))
            .push(tweenMaterialsForType(4, 0, 1, 0.050f, 0))
            .beginSequence()
            .pushPause(1.800f)
            .beginParallel()
            .push(tweenMaterialsForType(4, 1, 0, 0.050f, 0))
            .push(createReturnAnimation(0.400f))
            .end()
            .end()
            .end()
            .beginParallel()
            .push(createAlphaAnimation(                        14, 0))
            .end()
            .beginParallel()
            .end();
        // The timeline is started before it is passed to battleScene.
        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
