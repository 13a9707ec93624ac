/*
 * Builds and starts a three-stage tween timeline. The first stage runs slide-in 1 and a material
 * rise together. The second toggles flags 0 and 1 and fires staggered calls for effect 251
 * alongside colour, alpha, move and scale tweens on 16. The third reverses those values and
 * returns.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ButtonPressSequence extends BattleAnimation {

    public ButtonPressSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Stages run one after another, and a parallel stage lasts as long as its longest child.
        // In the middle stage the two nested sequences hold their groups back by 0.08 s and 0.16
        // s, so effect 251 index 0 starts at 0, 0.08 and 0.16 s. Flag 0 goes false here and true
        // again in the closing stage. Materials go from 0.0 to 0.875 and later back from 0.875 to
        // 0.0, so a change at one end needs the matching change at the other.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(tweenMaterialsForType(4, 0.0f, 0.875f, 0.1f, 0))
            .end()
            .beginParallel()
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, true))
                .push(createHitRecoilAnimation((short) 1522, 1, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1458, 2, 16, 1000.0f, 0.9375f, user))
                .push(playAutoEffect(251))
                .push(buildEffectTimeline(251, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(251, 2, 11, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.08f)
                    .beginParallel()
                        .push(buildEffectTimeline(251, 0, 11, 8, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.16f)
                    .beginParallel()
                        .push(buildEffectTimeline(251, 0, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(251, 1, 11, 8, 0.5f, 1.0f))
                        .push(createColorAnimation(16, 1.0f, 0.0f, 0.75f, 1023))
                        .push(createAlphaAnimation(16, 1))
                        .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, 0.0f, 6))
                        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.050048828f, -0.050048828f, 6))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(1, true))
                .push(createReturnAnimation(0.4f))
                .push(tweenMaterialsForType(4, 0.875f, 0.0f, 0.1f, 0))
                .push(createColorAnimation(16, 1.0f, 0.75f, 0.0f, 1023))
                .push(createAlphaAnimation(16, 0))
            .end()
            // GROUP: empty
            .beginParallel()
            .end();

        // Every begin call in the chain must be closed by end() before this, because the tween
        // library locks a timeline once it starts; each call to self() builds and starts a new
        // one.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
