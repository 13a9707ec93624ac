/*
 * Frames a material tween on type 2 between two 0.6 pauses. The second block tweens materials from
 * 0.0 to 0.625 while delayed nested groups run playAutoEffect(341), three rounds of recoils and
 * callbacks, and the effect timelines. The third block tweens the materials back from 0.625 to
 * 0.0. The sequence is then started and registered with the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DoubleStepAnimation extends BattleAnimation {

    public DoubleStepAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Inside the second block, the 0.4 pause delays the recoil group and the 0.64 pause delays
        // effect parts 1 to 3, both relative to the material tween. Across the rounds, the 1436
        // recoil's fourth argument steps by 333.33 (333.33, 666.67, 1000.0), and the callback's
        // fifth argument steps by 320 (320, 640, 960). The block ends with its longest child, so
        // the reverse tween waits for all of them.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .pushPause(0.6f)

                .end()

                .beginParallel()

                .push(tweenMaterialsForType(2, 0.0f, 0.625f, 0.1f, 0))

                .beginSequence()

                .pushPause(0.4f)

                .beginParallel()

                .push(playAutoEffect(341))

                .push(createHitRecoilAnimation((short) 1436, 1, 14, 333.33334f, 0.8984375f, user))

                .push(createHitRecoilAnimation((short) 1441, 2, 14, 416.66666f, 0.9921875f, user))

                .push(createDelayedCallback(1, 1, 115, 0, 320.0f, 320.0f))

                .push(createHitRecoilAnimation((short) 1436, 1, 14, 666.6667f, 0.8984375f, user))

                .push(createHitRecoilAnimation((short) 1441, 2, 14, 750.0f, 0.9375f, user))

                .push(createDelayedCallback(1, 1, 115, 0, 640.0f, 320.0f))

                .push(createHitRecoilAnimation((short) 1436, 1, 14, 1000.0f, 0.8984375f, user))

                .push(createHitRecoilAnimation((short) 1441, 2, 14, 1083.3334f, 0.9375f, user))

                .push(createDelayedCallback(1, 1, 115, 0, 960.0f, 320.0f))

                .push(buildEffectTimeline(341, 0, 9, 8, 0.4f, 1.0f))

                .end()

                .end()

                .beginSequence()

                .pushPause(0.64f)

                .beginParallel()

                .push(buildEffectTimeline(341, 1, 9, 8, 0.4f, 1.0f))

                .push(buildEffectTimeline(341, 2, 9, 8, 0.4f, 1.0f))

                .push(buildEffectTimeline(341, 3, 9, 8, 0.4f, 1.0f))

                .end()

                .end()

                .end()

                .beginParallel()

                .push(tweenMaterialsForType(2, 0.625f, 0.0f, 0.1f, 0))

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
