/*
 * Slides in, runs recoil and 535 effect calls, and returns for the PartyPokemon passed in. self()
 * builds these into the inherited mainTimeline, starts it on the inherited tween manager, and
 * hands it to the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PulseFadeIntro extends BattleAnimation {

    public PulseFadeIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The flag calls sit in their own steps so they bracket the effect step:
        // createSetFlagTween(0, false) gets a step of its own after the slide-in, and
        // createSetFlagTween(0, true) joins the return. The closing tweenMaterialsForType(4, 1.0f,
        // 0.0f, ...) is the opening call with its middle values swapped.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(tweenMaterialsForType(4, 0.0f, 1.0f, 0.1f, 0))
            .end()
            .beginParallel()
                .push(createSetFlagTween(0, false))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1483, 1, 14, 166.66667f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1358, 2, 14, 333.33334f, 0.8984375f, user))
                .push(playAutoEffect(535))
                .push(buildEffectTimeline(535, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(535, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(535, 2, 9, 8, 0.5f, 1.0f))
            .end()
            .beginParallel()
                .push(createSetFlagTween(0, true))
                .push(tweenMaterialsForType(4, 1.0f, 0.0f, 0.1f, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
