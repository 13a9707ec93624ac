/*
 * Drives a tween sequence for the given party member and registers it with the battle scene. After
 * a 0.6 s lead-in pause, one group works mainly on 14 and the next mainly on 16. Each of these
 * groups raises a color value and lowers it again from a nested sequence. A final group undoes the
 * alpha and material changes and plays the return step.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class RoarWaveAnimation extends BattleAnimation {
    public RoarWaveAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The color on 14 is animated with 0 then 0.5 at the start of its group, and with those
        // two values swapped 0.2 s later; both calls pass 32767. The color on 16 is animated with
        // 0 then 0.75, and swapped back 0.44 s in, with 22732. Each pair shares every other
        // argument, so keep the two calls of a pair matched when changing either one.
        mainTimeline = Timeline.createSequence().beginParallel()
                .pushPause(0.6f)
                .end().beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(createAlphaAnimation(16, 1))
                .push(tweenMaterialsForType(2, 0f, 0.75f, 0.05f, 0))
                .push(createHitRecoilAnimation((short) 1450, 1, 14, 0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 500f, 0f, user))
                .push(createDelayedCallback(1, 1, 100, 0, 320f, 160f))
                .push(createMoveAnimation(14, 2, 0.016f, 0.032f, 0.30004883f, 0f, 3))
                .push(createColorAnimation(14, 0.5f, 0f, 0.5f, 32767))
                .beginSequence()
                .pushPause(0.2f)
                .beginParallel()
                .push(createColorAnimation(14, 0.5f, 0.5f, 0f, 32767))
                .end().end()
                .end().beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createHitRecoilAnimation((short) 1461, 1, 16, 166.66667f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1452, 2, 16, 250f, 0.9375f, user))
                .push(createColorAnimation(16, 0.5f, 0f, 0.75f, 22732))
                .push(createScaleAnimation(16, 3, 0.016f, 0.032f, -0.19995117f, 0f, 3))
                .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.19995117f, 0f, 6))
                .push(playAutoEffect(262))
                .push(buildEffectTimeline(262, 0, 11, 8, 0.5f, 1f))
                .beginSequence()
                .pushPause(0.44f)
                .beginParallel()
                .push(createColorAnimation(16, 0.5f, 0.75f, 0f, 22732))
                .end().end()
                .end().beginParallel()
                .push(tweenMaterialsForType(2, 0.75f, 0f, 0.05f, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
                .end().beginParallel().end();

        // The timeline is started on the tween manager first, and then that same instance is
        // handed to the scene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
