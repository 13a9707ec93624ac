/*
 * Builds one move's battle animation as three tween-engine stages run in order, starts it on the
 * inherited tween manager, gives it to battleScene and returns the base self() result.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ImpactAnim extends BattleAnimation {
    public ImpactAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Stage two starts only after the slide-in ends. Its second 1426 hit comes 333.33 after
        // the first and uses the other second-argument value, 2. Stage three starts
        // createReturnAnimation together with the colour call on target 0x10, whose 0 and 0.75 are
        // swapped, and with the alpha call taken from 1 to 0.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(playAutoEffect(0xd5))
                .push(buildEffectTimeline(0xd5, 0, 0xb, 8, 0.5f, 1))
                .push(createColorAnimation(16, 0.75f, 0.0f, 0.75f, 30))
                .push(createAlphaAnimation(0x10, 1))
                .push(createScaleAnimation(0x10, 2, 0.016f, 0.048f, 0.30004883f, -0.19995117f, 1))
                .push(createHitRecoilAnimation((short)1426,1,0x10,0f,0.9921875f,user))
                .push(createHitRecoilAnimation((short)1426,2,0x10,333.33334f,0.46875f,user))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createColorAnimation(0x10, 0.75f, 0.75f, 0.0f, 30))
                .push(createAlphaAnimation(0x10, 0))
                .end()
                .beginParallel()
                .end()
        ;

        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
