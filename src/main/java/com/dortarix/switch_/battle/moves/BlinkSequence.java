/*
 * Builds a blink-style timeline for the given party member with one main group, a closing group
 * and an empty tail. Inside the main group two nested sequences start at offsets 0.2 and 0.8, both
 * counted from that group's start because they are siblings in the same parallel block. The alpha
 * and return calls at the end close what the main group opened.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BlinkSequence extends BattleAnimation {

    public BlinkSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Timing: recoil, callback, auto effect and slide-in calls start at 0. The two effect
        // timelines for id 676 begin at 0.2, and alpha 1 with the scale call begins at 0.8. The
        // next group, alpha 0 plus createReturnAnimation(0.4), waits for the longest of these to
        // end. Moving a pause changes only its own block, not its siblings.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1427, 1, 16, 0.000f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1455, 2, 16, 0.000f, 0.9921875f, user))
                .push(createDelayedCallback(2, 1, 127, 0, 320.000f, 160.000f))
                .push(createHitRecoilAnimation((short) 1441, 2, 16, 833.3333f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1441, 1, 16, 1000.000f, 0.9921875f, user))
                .push(playAutoEffect(676))
                .push(createSlideInAnimation(1, 0.500f))
                .beginSequence()
                .pushPause(0.200f)
                .beginParallel()
                .push(buildEffectTimeline(676, 0, 11, 8, 0.750f, 1.000f))
                .push(buildEffectTimeline(676, 1, 11, 8, 0.750f, 1.000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.800f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.000f, 0.320f, 0.399902344f, -0.399902344f, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.400f))
                .end()
                .beginParallel()
                .end();
        // The timeline is started on the tween manager before battleScene receives it.
        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
