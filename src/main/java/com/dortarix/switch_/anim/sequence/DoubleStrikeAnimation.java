/*
 * Gives one user two battle animations, one built by chain() and one by self(), each as a tween
 * sequence of parallel blocks. Both methods assign the inherited mainTimeline field, so the one
 * called last leaves its timeline there. Each then starts that timeline on the tween manager,
 * passes it to the battle scene as the action timeline and returns the result of the base method
 * with the same name.
 */
package com.dortarix.switch_.anim.sequence;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation with separate timelines for {@link #chain()} and {@link #self()}.
 */
public class DoubleStrikeAnimation extends BattleAnimation {

    public DoubleStrikeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation chain() {
        // The five createHitRecoilAnimation((short) 1535, ...) calls are identical except for
        // their fourth argument, which steps by 333.33 from 0 to 1333.33. Because the 0.2 pause
        // sits inside its own nested sequence, it delays only the color and move calls with first
        // argument 14. The other children of the block start at once.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createHitRecoilAnimation((short) 1445, 1, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1666.6666f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 1535, 2, 14, 0.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1535, 2, 14, 333.33334f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1535, 2, 14, 666.6667f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1535, 2, 14, 1000.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1535, 2, 14, 1333.3334f, 0.859375f, user))
                .push(createDelayedCallback(1, 0, -1000, 1000, 0.0f, 1440.0f))
                .push(playAutoEffect(340))
                .push(buildEffectTimeline(340, 0, 9, 8, 0.5f, 1.0f))

                .beginSequence().pushPause(0.2f)
                .beginParallel()
                    .push(createColorAnimation(14, 0.75f, 0.0f, 0.625f, 31))
                    .push(createMoveAnimation(14, 2, 0.016f, 0.16f, 1.5f, 0.0f, 2))
                .end()
                .end()
            .end()
            .beginParallel()
                .push(createColorAnimation(14, 0.75f, 0.625f, 0.0f, 31))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // Returns the base chain() result rather than super.self(), matching the method being
        // overridden.
        return super.chain();
    }

    @Override
    public BattleAnimation self() {
        // The middle block of self() holds three hit pairs. Each pair is a 1436 call followed by a
        // 1441 call whose fourth argument is 83.33 higher (0/83.33, 416.67/500, 833.33/916.67).
        // Each pair begins 416.67 after the one before it. The four buildEffectTimeline calls
        // share the first argument 341 with playAutoEffect and count their second argument from 0
        // to 3.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1436, 2, 14, 0.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1441, 1, 14, 83.333336f, 0.9375f, user))
                .push(createDelayedCallback(1, 1, 115, 0, 0.0f, 320.0f))

                .push(createHitRecoilAnimation((short) 1436, 2, 14, 416.66666f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1441, 1, 14, 500.0f, 0.9375f, user))
                .push(createDelayedCallback(1, 1, 115, 0, 0.0f, 320.0f))

                .push(createHitRecoilAnimation((short) 1436, 2, 14, 833.3333f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1441, 1, 14, 916.6667f, 0.9375f, user))
                .push(createDelayedCallback(1, 1, 115, 0, 0.0f, 320.0f))

                .push(playAutoEffect(341))
                .push(buildEffectTimeline(341, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(341, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(341, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(341, 3, 9, 8, 0.5f, 1.0f))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
