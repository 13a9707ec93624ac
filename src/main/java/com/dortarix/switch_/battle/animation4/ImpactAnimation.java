/*
 * Builds and starts one tween-engine timeline for this battle animation, registers it with the
 * battle scene and returns the superclass's self() result. The sequence has four steps plus an
 * empty one. Part 1 slides in and plays the first effect. Part 2 holds the hits and four delayed
 * effect sub-sequences. The third step raises alpha and scales. The fourth reverses the colour and
 * alpha and runs the return. Each step starts only after the longest member of the previous step
 * ends.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ImpactAnimation extends BattleAnimation {

    public ImpactAnimation(PartyPokemon creator) {
        super(creator);
    }

    @Override
    public BattleAnimation self() {
        // In part 2 the nested sequences start 0.6, 1, 1.8 and 2.2 after part 2 begins. Effect
        // indices 6 and 7 run at 0.6 and index 4 at 1. The colour together with index 2 runs at
        // 1.8, and indices 3 and 2 again at 2.2. tweenMaterialsForType with first argument 2 goes
        // 0→0.5 at the start of part 2 and back 0.5→0 in step three. The colour goes 0→0.5 at 1.8
        // and is reversed in step four, together with alpha 1→0.
        mainTimeline = Timeline.createSequence()
                // part 1:
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x05A0, 1, 14, 333.33334f, 0.9921875f, user))
                .push(createSlideInAnimation(0, 0.4f))
                .push(playAutoEffect(0x02CC))
                .push(buildEffectTimeline(0x02CC, 0, 9, 8, 0.5f, 1f))
                .push(createScaleAnimation(14, 2, 0f, 0.48f, 0.30004883f, -0.30004883f, 1))
                .end()

                // part 2:
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createHitRecoilAnimation((short) 0x05A0, 1, 16, 500.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x0743, 2, 16, 666.6667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x05D0, 2, 16, 1666.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x05D0, 2, 16, 2833.3333f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x05A9, 1, 16, 1500f, 0.546875f, user))
                .push(createHitRecoilAnimation((short) 0x05A9, 1, 16, 3333.3333f, 0.390625f, user))
                .push(tweenMaterialsForType(2, 0f, 0.5f, 0.075f, 0))

                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(buildEffectTimeline(0x02CC, 6, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x02CC, 7, 11, 8, 0.5f, 1f))
                .end()
                .end()
                .beginSequence()
                .pushPause(1f)
                .beginParallel()
                .push(buildEffectTimeline(0x02CC, 4, 11, 8, 0.75f, 1.6999512f))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.8f)
                .beginParallel()
                .push(createColorAnimation(16, 0.75f, 0, 0.5f, 0x7FFF))
                .push(buildEffectTimeline(0x02CC, 2, 11, 8, 0.625f, 1f))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.2f)
                .beginParallel()
                .push(buildEffectTimeline(0x02CC, 3, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x02CC, 2, 11, 8, 0.625f, 1f))
                .end()
                .end()

                .end()
                .beginParallel()
                .push(tweenMaterialsForType(2, 0.5f, 0f, 0.075f, 0))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0, 0.032f, 0.100097656f, -0.100097656f, 1))
                .end()
                .beginParallel()
                .push(createColorAnimation(16, 0.75f, 0.5f, 0f, 0x7FFF))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
