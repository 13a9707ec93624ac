/*
 * Builds a tween sequence of five working groups for the given party member and registers it with
 * the battle scene. Besides alpha and material tweens, it flips three flags through
 * createSetFlagTween. Flag 2 goes true in the third group, next to the background tween. Flags 0
 * and 1 go false in the fourth. The fifth group sets flags 0 and 1 back to true and flag 2 back to
 * false.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ToggleFlashAnimation extends BattleAnimation {
    public ToggleFlashAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The material value with 4 goes up in the second group, down at the start of the fourth,
        // up again 1 s into the fourth, and down in the fifth, so each rise is followed by a fall.
        // In the fifth group the 0.6 s pause is a parallel sibling, so the fade of 16 starts
        // together with the fade of 14 rather than after it.
        mainTimeline = Timeline.createSequence().beginParallel()
                .push(createSlideInAnimation(0, 0.6f))
                .end().beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(createAlphaAnimation(16, 1))
                .push(tweenMaterialsForType(4, 0f, 0.9375f, 0.05f, 0))
                .end().beginParallel()
                .push(createBackgroundTween(31))
                .push(createSetFlagTween(2, true))
                .end().beginParallel()
                .push(tweenMaterialsForType(4, 0.9375f, 0f, 0.05f, 0))
                .push(createSetFlagTween(1, false))
                .push(createSetFlagTween(0, false))
                .push(createHitRecoilAnimation((short) 1505, 1, 14, 0f, 0.8984375f, user))
                .beginSequence()
                .pushPause(1f)
                .beginParallel()
                .push(tweenMaterialsForType(4, 0f, 0.9375f, 0.05f, 0))
                .end().end()
                .end().beginParallel()
                .push(tweenMaterialsForType(4, 0.9375f, 0f, 0.05f, 0))
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(2, false))
                .push(createAlphaAnimation(14, 0))
                .pushPause(0.6f)
                .push(createAlphaAnimation(16, 0))
                .end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
