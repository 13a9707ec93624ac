/*
 * Runs a slide-in with createSlideInAnimation(0, 0.6f), then plays effect 232 with six recoils of
 * 1802. These alternate second argument 1 and 2, with fourth arguments rising from 0 to 750 and
 * fifth arguments falling from 0.78125 to 0.3125. A nested sequence waits 0.8 into that group
 * before a recoil of 1803, a second effect timeline and a color change start together. The next
 * group reverses the color and the material tween, and a 0.6 pause closes the animation.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ShakeAnimation extends BattleAnimation {

    public ShakeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The material tween goes from 0.0 to 0.375 in the second group and back from 0.375 to 0.0
        // in the third. The color goes from 0.0 to 0.625 and back the same way, so both values end
        // where they began. Changing one side of either pair without the other leaves the value
        // somewhere else once the animation ends.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.6f))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(2, 0.0f, 0.375f, 0.175f, 0))
                .push(playAutoEffect(232))
                .push(createHitRecoilAnimation((short) 1802, 1, 16, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 1802, 2, 16, 166.66667f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 1802, 1, 16, 333.33334f, 0.546875f, user))
                .push(createHitRecoilAnimation((short) 1802, 2, 16, 500.0f, 0.46875f, user))
                .push(createHitRecoilAnimation((short) 1802, 1, 16, 666.6667f, 0.390625f, user))
                .push(createHitRecoilAnimation((short) 1802, 2, 16, 750.0f, 0.3125f, user))
                .push(buildEffectTimeline(232, 0, 11, 9, 0.4f, 1.0f))
                .beginSequence()
                .pushPause(0.8f)
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1803, 1, 14, 83.333336f, 0.9921875f, user))
                .push(buildEffectTimeline(232, 1, 9, 8, 0.4f, 1.0f))
                .push(createColorAnimation(14, 0.75f, 0.0f, 0.625f, 32767))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createColorAnimation(14, 0.75f, 0.625f, 0.0f, 32767))
                .push(tweenMaterialsForType(2, 0.375f, 0.0f, 0.175f, 1023))
                .end()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
