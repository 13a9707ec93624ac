/*
 * Plays a tween sequence for the user. Slide-in on side 0 runs alone. A group follows with four
 * recoils, a scale on target 14 and effect 0x1a6, adding layers 0 and 2 after 0.8s and a colour
 * ramp from 0 to 0.75 after 1.6s. The closing group ramps the colour back to 0 while the user
 * returns.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SpinAnimation extends BattleAnimation {

    public SpinAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Recoil fourth arguments are 0, 1333.33, 1500 and 1783.33 (4000/3f, 4500/3f, 5350/3f).
        // The fifth values are 0.9921875 (0.015625 × 63.5), 0.859375 (× 55), 0.3125 (0.0625 × 5)
        // and 0.15625 (0.03125 × 5). The scale passes -0.30004883 then +0.30004883, the reverse
        // order of ScaleAnimation. Both colour calls share the last argument 32767 and swap their
        // third and fourth values. The inner block's deeper indentation does not change nesting,
        // since the end() calls do.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
            .end()
                .beginParallel()
                        .push(createHitRecoilAnimation((short) 1779, 1, 14, 0, 0.015625f * 63.5f, user))
                        .push(createHitRecoilAnimation((short) 1427, 1, 14, 4000/3f, 0.015625f * 55f, user))
                        .push(createHitRecoilAnimation((short) 1473, 2, 14, 4500 / 3f, 0.0625f * 5f, user))
                        .push(createHitRecoilAnimation((short) 1473, 1, 14, 5350 / 3f, 0.03125f * 5f, user))
                        .push(createScaleAnimation(14, 2, 0.032f, 0.096f, -0.30004883f, 0.30004883f, 0x1))
                        .push(playAutoEffect(0x1a6))
                        .push(buildEffectTimeline(0x1a6, 1, 9, 8, 0.5f, 1f))
                        .beginSequence()
                            .pushPause(0.8f)
                            .beginParallel()
                                .push(buildEffectTimeline(0x1a6, 0, 9, 8, 0.5f, 1f))
                                .push(buildEffectTimeline(0x1a6, 2, 9, 8, 0.5f, 1f))
                            .end()
                        .end()
                        .beginSequence()
                            .pushPause(1.6f)
                            .beginParallel()
                                .push(createColorAnimation(14, 0.75f, 0, 0.75f, 32767))
                            .end()
                        .end()
                .end()
            .beginParallel()
                .push(createColorAnimation(14, 0.75f, 0.75f, 0, 32767))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        // The timeline is started before battleScene receives it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
