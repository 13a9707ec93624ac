/*
 * Builds and starts a short two-stage tween timeline. One parallel stage raises material type 2,
 * runs slide-in 1 and fires effect 692 indices 0 to 4 with recoils and alpha and scale tweens on
 * 16. A closing stage then fades and returns.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShortCloseSequence extends BattleAnimation {

    public ShortCloseSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The closing stage mirrors the opening one, taking alpha 16 from 1 to 0 and materials
        // from 0.5 back to 0.0 at the same 0.075, so a change at one end needs the matching change
        // at the other. The scale tween uses equal and opposite values, 0.100097656 and
        // -0.100097656.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(tweenMaterialsForType(2, 0.0f, 0.5f, 0.075f, 0))
                .push(createSlideInAnimation(1, 0.4f))
                .push(playAutoEffect(692))
                .push(buildEffectTimeline(692, 3, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(692, 4, 11, 8, 0.5f, 1.0f))
                .push(createHitRecoilAnimation((short) 1759, 3, 16, 166.66667f, 0.3125f, user))
                .push(createHitRecoilAnimation((short) 1522, 1, 16, 1000.0f, 0.390625f, user))
                .push(createHitRecoilAnimation((short) 1491, 2, 16, 666.6667f, 0.9921875f, user))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.0f, 0.032f, 0.100097656f, -0.100097656f, 1))
                .push(buildEffectTimeline(692, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(692, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(692, 2, 11, 8, 0.5f, 1.0f))
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(tweenMaterialsForType(2, 0.5f, 0.0f, 0.075f, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            // GROUP: empty
            .beginParallel()
            .end();

        // The chain must be complete here, because the tween library locks a timeline when it
        // starts.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
