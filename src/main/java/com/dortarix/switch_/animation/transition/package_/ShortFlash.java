/*
 * Builds and starts a short battle animation timeline with one content phase and one closing
 * phase. self() stores the sequence in mainTimeline, starts it on the inherited tween manager,
 * gives it to battleScene and returns the superclass result.
 */
package com.dortarix.switch_.animation.transition.package_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShortFlash extends BattleAnimation {
    public ShortFlash(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // All content calls start together in phase one, so its length is that of its longest
        // child. Material type 4 is called with 0.0, 0.75 there and with the swapped pair 0.75,
        // 0.0 in the closing phase beside the return call. Two recoils share the fourth argument
        // 916.6667.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.025f, 0))
                .push(createHitRecoilAnimation((short) 0x0583, 2, 14, 250.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x054e, 2, 14, 916.6667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x05a9, 1, 14, 916.6667f, 0.9921875f, user))
                .push(playAutoEffect(0x23c))
                .push(buildEffectTimeline(0x23c, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x23c, 1, 9, 8, 0.5f, 1.0f))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.025f, 0))
            .end()
            .beginParallel()
            .end();

        // Run the timeline on the animation's tween manager and hand it to the scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
