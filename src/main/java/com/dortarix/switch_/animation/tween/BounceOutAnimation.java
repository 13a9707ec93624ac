/*
 * Builds and runs one fixed battle animation for the given party member as a tween-engine sequence
 * of parallel groups, where a group starts only after the one before it has finished. After an
 * opening 0.6 pause, it switches the background to 38 and sets flag 2. It then clears flags 0 and
 * 1 while material fades, a camera move, effect 639, a recoil, a scale and three color changes run
 * together. The last groups restore flags 0 and 1, clear flag 2 and reset color and alpha for
 * argument 14, and then hold for 0.6.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BounceOutAnimation extends BattleAnimation {

    public BounceOutAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each nested sequence in the third group starts with its own pause, counted from the
        // start of that group, so the scale begins at 0.32 and the three color changes at 0.64,
        // 0.96 and 1.28. The color changes alternate the 0.0/0.625 pair, so the value goes out,
        // back and out again, and the later reset group brings it back. The third group lasts as
        // long as its longest member. Flags 0 and 1 are set again only in the second-to-last
        // group.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(createBackgroundTween(38))
                .push(createSetFlagTween(2, true))
                .push(tweenMaterialsForType(4, 0.0f, 1.0f, 0.05f, 0))
                .end()
                .beginParallel()
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
                .push(tweenMaterialsForType(3, 0.8125f, 0.0f, 0.05f, 0))
                .push(createCameraTween(4, 0, 24, 2.88f))
                .push(playAutoEffect(639))
                .push(createHitRecoilAnimation((short) 1806, 1, 14, 0.0f, 0.9921875f, user))
                .push(createAlphaAnimation(14, 0))
                .beginSequence()
                .pushPause(0.32f)
                .beginParallel()
                .push(createScaleAnimation(14, 2, 0.032f, 0.064f, -0.100097656f, 0.100097656f, 6))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.64f)
                .beginParallel()
                .push(createColorAnimation(14, 0.5f, 0.0f, 0.625f, 31))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.96f)
                .beginParallel()
                .push(createColorAnimation(14, 0.5f, 0.625f, 0.0f, 31))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.28f)
                .beginParallel()
                .push(createColorAnimation(14, 0.5f, 0.0f, 0.625f, 31))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(3, 0.0f, 1.0f, 0.05f, 0))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(2, 1.0f, 0.0f, 0.025f, 0))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(2, false))
                .push(createColorAnimation(14, 0.5f, 0.625f, 0.0f, 31))
                .push(createAlphaAnimation(14, 0))
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .end();
        // Starting the timeline attaches it to the tween manager, which advances it on each
        // update; a timeline that was built but never started does not play.
        this.mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
