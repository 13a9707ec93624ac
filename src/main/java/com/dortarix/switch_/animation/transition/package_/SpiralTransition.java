/*
 * Builds and starts a battle animation timeline with one content phase holding two delayed groups,
 * then a closing phase. self() stores the sequence in mainTimeline, starts it on the inherited
 * tween manager, gives it to battleScene and returns the superclass result. Alpha tweens for 14
 * and 16 both get 0 in the closing phase; each was passed 1 earlier.
 */
package com.dortarix.switch_.animation.transition.package_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SpiralTransition extends BattleAnimation {
    public SpiralTransition(PartyPokemon user) {
        super(user);
    }

    /**
     * Delegates its return value to BattleAnimation.self() after the timeline work.
     */
    @Override
    public BattleAnimation self() {
        // Colour 14 gets 0.0, 0.5 at the start and the swapped 0.5, 0.0 at 1.6, both with last
        // argument 0x7fff. The group at 1.6 also holds five 0x058d recoils with fourth arguments
        // from 500 to 833.3333, each 83.3333 apart. The group at 2.0 passes 1 to alpha 16 and
        // starts a move. The content phase lasts at least 2.0 plus that group's length. Material
        // type 4 goes from 0.0, 0.75 to 0.75, 0.0 in the closing phase.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 0))
                .push(createColorAnimation(14, 1.75f, 0.0f, 0.5f, 0x7fff))
                .push(createHitRecoilAnimation((short) 0x06b1, 1, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x0560, 1, 14, 1333.3334f, 0.0f, user))
                .push(createDelayedCallback(1, 0, 0, 3000, 0.0f, 1200.0f))
                .push(createHitRecoilAnimation((short) 0x05e6, 2, 14, 1333.3334f, 0.9375f, user))
                .push(playAutoEffect(0x247))
                .push(buildEffectTimeline(0x247, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x247, 1, 9, 11, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x247, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x247, 3, 11, 8, 0.5f, 1.0f))
                .beginSequence().pushPause(1.6f)
                    .beginParallel()
                        .push(createColorAnimation(14, 0.5f, 0.5f, 0.0f, 0x7fff))
                        .push(createSlideInAnimation(1, 0.4f))
                        .push(createHitRecoilAnimation((short) 0x058d, 1, 16, 500.0f, 0.8984375f, user))
                        .push(createHitRecoilAnimation((short) 0x058d, 1, 16, 583.3333f, 0.8984375f, user))
                        .push(createHitRecoilAnimation((short) 0x058d, 1, 16, 666.6667f, 0.8984375f, user))
                        .push(createHitRecoilAnimation((short) 0x058d, 1, 16, 750.0f, 0.8984375f, user))
                        .push(createHitRecoilAnimation((short) 0x058d, 1, 16, 833.3333f, 0.8984375f, user))
                    .end()
                .end()
                .beginSequence().pushPause(2.0f)
                    .beginParallel()
                        .push(createAlphaAnimation(16, 1))
                        .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0.0f, 3))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        // Run the timeline on the animation's tween manager and hand it to the scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
