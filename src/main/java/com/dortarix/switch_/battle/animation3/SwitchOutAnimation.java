/*
 * Builds and starts the timeline for effect 416 as four ordered parallel stages, followed by two
 * empty ones. Material tweens, background and camera steps and flag toggles surround the effect.
 * The flags cleared early are set again only in the last stage. The running timeline is stored on
 * the scene before the superclass hook is returned.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SwitchOutAnimation extends BattleAnimation {

    public SwitchOutAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * In stage one and the final stage, pushPause(0.6f) is a direct child of a parallel block, so
     * each of those blocks lasts at least 0.6 s even if its other children are shorter. Stage two
     * sets flag 2 true and flags 0 and 1 false; the final stage sets 0 and 1 true again. The
     * material-tween rates come to 0.025, 0.1 and 0.075 (1.5/60, 6/60, 4.5/60). The recoil offset
     * is 2000 (125*16), and the callback products are 1600, 1280 and 640. Stage three's colour
     * step at 0.4 s swaps the third and fourth arguments of the first one.
     */
    @Override
    public BattleAnimation self() {
        // Parallel blocks run one after another; nested sequences start after their pause
        mainTimeline =
        Timeline.createSequence()
        .beginParallel()
        .push(tweenMaterialsForType(4, 0, 0.75f, 1.5f/60, 0))
        .push(createBackgroundTween(28))
        .pushPause(0.6f)
        .end()
        .beginParallel()
        .push(tweenMaterialsForType(3, 0.75f, 0, 6f/60, 0))
        .push(createSetFlagTween(2, true))
        .push(createSetFlagTween(0, false))
        .push(createSetFlagTween(1, false))
        .end()
        .beginParallel()
        .push(createCameraTween(1, 60, 0, 1.92f))
        .push(createHitRecoilAnimation((short)1819, 1, 16, 0f, 0.9375f, user))
        .push(createHitRecoilAnimation((short)1497, 2, 16, 0f, 0.9921875f, user))
        .push(createHitRecoilAnimation((short)1376, 2, 16, 125f*16f, 0.9921875f, user))
        .push(createDelayedCallback(2, 0, -1000, 1000, 0f, 100*16f))
        .push(createDelayedCallback(2, 1, 127, 0, 80*16f, 40*16f))
        .push(playAutoEffect(416))
        .push(buildEffectTimeline(416, 0, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(416, 1, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(416, 2, 11, 8, 0.5f, 1.0f))
        .push(buildEffectTimeline(416, 3, 11, 8, 0.5f, 1.0f))
        .push(createColorAnimation(16, 0.75f, 0, 0.75f, 0x514A))
        .beginSequence()
        .pushPause(0.4f)
        .beginParallel()
        .push(createColorAnimation(16, 0.75f, 0.75f, 0, 0x514A))
        .push(tweenMaterialsForType(3, 0, 0.75f, 4.5f/60, 0))
        .end()
        .end()
        .end()
        .beginParallel()
        .pushPause(0.6f)
        .push(createSetFlagTween(0, true))
        .push(createSetFlagTween(1, true))
        .push(tweenMaterialsForType(2, 0.75f, 0, 4.5f/60, 0))
        .end()
        .beginParallel()
        .end()
        .beginParallel()
        .end();

        // Starts the timeline on the manager before it is stored on the scene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
