/*
 * Builds a two-sided pan animation for the given party member. Calls for 14 start at once, and the
 * matching calls for 16 start 1.0 later from a nested sequence. Color changes are raised and
 * lowered in nested blocks at 0.4 and 1.4, and a closing group resets alpha for both and runs the
 * return call.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PanSequence extends BattleAnimation {

    public PanSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Offsets from the main group's start: color for 14 goes 0 to 0.75 at 0, back to 0 at 0.4
        // together with the second slide-in, color for 16 goes 0 to 0.75 at 1.0, and back to 0 at
        // 1.4. The delayed callbacks for side 2 swap the sign of the first two values used for
        // side 1, turning -1000, 1000 into 1000, -1000. Both alpha 1 calls, for 14 at 0 and 16 at
        // 1.0, are closed by the two alpha 0 calls in the closing group.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 1497, 1, 14, 0.000f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1000.000f, 0.000f, user))
                .push(createDelayedCallback(1, 0, -1000, 1000, 0.000f, 800.000f))
                .push(createDelayedCallback(1, 1, 115, 0, 640.000f, 320.000f))
                .push(playAutoEffect(428))
                .push(buildEffectTimeline(428, 0, 9, 8, 0.000f, 1.000f))
                .push(createColorAnimation(14, 0.5f, 0.0f, 0.75f, 6150))
                .push(createScaleAnimation(14, 2, 0.016f, 0.192f, 0.000f, 0.800048828f, 1))
                .beginSequence()
                .pushPause(0.400f)
                .beginParallel()
                .push(createColorAnimation(14, 0.5f, 0.75f, 0.0f, 6150))
                .push(createSlideInAnimation(1, 0.8f))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.000f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createColorAnimation(16, 0.5f, 0.0f, 0.75f, 6150))
                .push(createHitRecoilAnimation((short) 1497, 2, 16, 0.000f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 1000.000f, 0.000f, user))
                .push(createDelayedCallback(2, 0, 1000, -1000, 0.000f, 800.000f))
                .push(createDelayedCallback(2, 1, 115, 0, 640.000f, 320.000f))
                .push(buildEffectTimeline(428, 1, 11, 8, 0.000f, 1.000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.400f)
                .beginParallel()
                .push(createColorAnimation(16, 0.5f, 0.75f, 0.0f, 6150))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.400f))
                .end()
                .beginParallel()
                .end();
        // The timeline is started before battleScene receives it.
        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
