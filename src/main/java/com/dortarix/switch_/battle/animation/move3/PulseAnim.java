/*
 * Builds one move's short battle animation as a tween-engine sequence, starts it on the inherited
 * tween manager and makes it battleScene's action timeline.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseAnim extends BattleAnimation {
    public PulseAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Three stages run in order. First the slide-in runs alone. Then effects 0 and 1 of 0xa2
        // play together with alpha, scale and two hits, with the 1420 hit 166.67 after the 1421
        // one. Finally the return runs together with createAlphaAnimation(0x10, 0), which undoes
        // the alpha set to 1 in stage two.
        mainTimeline =  Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(playAutoEffect(0xa2))
                .push(buildEffectTimeline(0xa2, 0, 0x0b, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0xa2, 1, 0x0b, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(0x10, 1))
                .push(createScaleAnimation(0x10, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                .push(createHitRecoilAnimation((short)1421, 1, 0x10, 0, 0.9765625f, user))
                .push(createHitRecoilAnimation((short)1420, 2, 0x10, 166.66667f, 0.859375f, user))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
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
