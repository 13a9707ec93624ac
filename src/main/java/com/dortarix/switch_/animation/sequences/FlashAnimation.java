/*
 * Builds a move animation that opens with a slide-in rather than a pause. Hit recoils, three
 * delayed callbacks, an alpha tween, effect 256 and a move tween then run together, and a return
 * and alpha step ends it. The timeline is then started and handed to the battle scene.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation: many hit recoils, callbacks and effect 256 with movement.
 */
public class FlashAnimation extends BattleAnimation {

    public FlashAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The second group ends when its longest child ends, so the return step waits for all
        // recoils and callbacks. The five 1475 recoils sit on a 166.6667 grid but leave out the
        // slots at 166.6667, 333.3333, 500 and 1000. The three 1376 recoils start late, at
        // 1666.6666 and 1833.3334, and pass 0.0 as their last number.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                .end()

                .beginParallel()
                    // 5 recoils at offset 2 (key=16)
                    .push(createHitRecoilAnimation((short) 1475, 2, 16, 0.0f, 0.703125f, user))
                    .push(createHitRecoilAnimation((short) 1475, 2, 16, 666.6667f, 0.703125f, user))
                    .push(createHitRecoilAnimation((short) 1475, 2, 16, 833.3333f, 0.703125f, user))
                    .push(createHitRecoilAnimation((short) 1475, 2, 16, 1166.6666f, 0.703125f, user))
                    .push(createHitRecoilAnimation((short) 1475, 2, 16, 1333.3334f, 0.703125f, user))

                    .push(createHitRecoilAnimation((short) 1416, 1, 16, 0.0f, 0.9765625f, user))

                    .push(createHitRecoilAnimation((short) 1418, 3, 16, 0.0f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short) 1376, 1, 16, 1666.6666f, 0.0f, user))
                    .push(createHitRecoilAnimation((short) 1376, 2, 16, 1833.3334f, 0.0f, user))
                    .push(createHitRecoilAnimation((short) 1376, 3, 16, 1833.3334f, 0.0f, user))

                    .push(createDelayedCallback(3, 1, 100, 0, 1280.0f, 320.0f))
                    .push(createDelayedCallback(2, 1, 120, 0, 960.0f, 800.0f))
                    .push(createDelayedCallback(1, 1, 120, 0, 960.0f, 800.0f))

                    // Alpha to 1
                    .push(createAlphaAnimation(16, 1))

                    // Effect 256
                    .push(playAutoEffect(256))
                    .push(buildEffectTimeline(256, 0, 11, 8, 0.0F, 1.0F))
                    .push(buildEffectTimeline(256, 1, 11, 8, 0.0F, 1.0F))

                    .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, 0.0f, 9))
                .end()

                .beginParallel()
                    .push(createReturnAnimation(0.4f))
                    .push(createAlphaAnimation(16, 0))
                .end()

                .beginParallel().end();

        // Once started on the tween manager, the timeline advances with each manager update.
        mainTimeline.start(getTweenManager());
        // The scene receives the same instance as its action timeline.
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
