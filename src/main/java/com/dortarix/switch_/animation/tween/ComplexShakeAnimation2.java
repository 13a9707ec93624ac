/*
 * Drives a long staged effect built as a sequence of fourteen parallel blocks. Each block runs
 * only after the previous one finishes, and every tween inside a block starts together. The chain
 * opens with createReturnAnimation(0.25f) and closes with createReturnAnimation(1.0f). The result
 * is stored in the inherited mainTimeline field, started on the shared tween manager and published
 * through battleScene.setActionTimeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ComplexShakeAnimation2 extends BattleAnimation {

    public ComplexShakeAnimation2(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Reordering calls across blocks changes timing; reordering calls within a block does not.
        // Block 4's move passes 2.5 as its sixth argument and block 5's move passes -2.5 in the
        // same slot. The three 1387 recoils are staggered: the first starts at once, the second
        // after a nested 0.24 pause with fifth argument 0.75, and the third after a 0.08 pause in
        // the next block with 0.5. The three 1384 recoils each sit in their own block, so they
        // play one after another; merging them into one block would make them start together. The
        // empty seventh block adds no time.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(createReturnAnimation(0.25f))

                .end()

                .beginParallel()

                .push(playAutoEffect(48))

                .push(createSlideInAnimation(1, 5.0f))

                .push(buildEffectTimeline(48, 0, 2, 0, 0.0f, 1.0f))

                .push(createHitRecoilAnimation((short) 1404, 1, 14, 0.0f, 0.9921875f, user))

                .push(createHitRecoilAnimation((short) 1382, 1, 14, 0.0f, 0.9921875f, user))

                .end()

                .beginParallel()

                .push(playAutoEffect(49))

                .push(playAutoEffect(29))

                .push(buildEffectTimeline(29, 11, 8, 9830, 0.0f, 1.0f))

                .push(buildEffectTimeline(49, 0, 11, 8, 0.5f, 1.0f))

                .push(buildEffectTimeline(49, 1, 11, 8, 0.5f, 1.0f))

                .push(createHitRecoilAnimation((short) 1383, 1, 16, 0.0f, 0.9921875f, user))

                .push(createColorAnimation(16, 0.5f, 0.0f, 1.0f, 32767))

                .end()

                .beginParallel()

                .push(createMoveAnimation(16, 1, 0.0f, 0.32f, 0.0f, 2.5f, 0))

                .push(createScaleAnimation(16, 1, 0.0f, 0.32f, 0.0f, 0.0f, 0))

                .end()

                .beginParallel()

                .push(createVisibilityAnimation(16, 3))

                .push(createMoveAnimation(16, 1, 0.0f, 0.0f, 0.0f, -2.5f, 0))

                .push(playAutoEffect(46))

                .push(buildEffectTimeline(46, 0, 11, 8, 0.5f, 1.0f))

                .end()

                .beginParallel()

                .push(createHitRecoilAnimation((short) 1970, 5, 16, 0.0f, 0.9921875f, user))

                .end()

                .beginParallel()

                .end()

                .beginParallel()

                .push(createHitRecoilAnimation((short) 1387, 5, 16, 0.0f, 0.9921875f, user))

                .beginSequence()

                .pushPause(0.24f)

                .beginParallel()

                .push(createHitRecoilAnimation((short) 1387, 5, 16, 0.0f, 0.75f, user))

                .end()

                .end()

                .end()

                .beginParallel()

                .beginSequence()

                .pushPause(0.08f)

                .beginParallel()

                .push(createHitRecoilAnimation((short) 1387, 5, 16, 0.0f, 0.5f, user))

                .end()

                .end()

                .end()

                .beginParallel()

                .push(createHitRecoilAnimation((short) 1384, 5, 16, 0.0f, 0.9921875f, user))

                .end()

                .beginParallel()

                .push(createHitRecoilAnimation((short) 1384, 5, 16, 0.0f, 0.9921875f, user))

                .end()

                .beginParallel()

                .push(createHitRecoilAnimation((short) 1384, 5, 16, 0.0f, 0.9921875f, user))

                .end()

                .beginParallel()

                .push(createHitRecoilAnimation((short) 1396, 5, 16, 0.0f, 0.9921875f, user))

                .push(playAutoEffect(28))

                .push(buildEffectTimeline(28, 0, 11, 8, 0.4f, 0.8000488f))

                .end()

                .beginParallel()

                .push(createReturnAnimation(1.0f))

                .end();

        // start attaches the timeline to the manager from getTweenManager, and later manager
        // updates advance it. A timeline built without this call would never advance.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // The returned BattleAnimation comes from the base self().
        return super.self();
    }
}
