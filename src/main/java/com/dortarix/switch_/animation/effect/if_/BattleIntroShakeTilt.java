/*
 * Plays a two-step battle intro for one party member. Step one runs a material ramp, effect 671,
 * two recoils, alpha on 16, a slide-in, a scale pulse, a colour rise and sub-effects 0 and 1
 * together, and it fires sub-effect 0 again at 0.3. Step two reverses the colour and material,
 * returns the user and clears alpha.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleIntroShakeTilt extends BattleAnimation {

    /**
     * The user is passed to BattleAnimation and to both recoil calls.
     */
    public BattleIntroShakeTilt(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(tweenMaterialsForType(2, 0.0F, 0.375F, 0.075F, 0))
                .push(playAutoEffect(671))
                .push(createHitRecoilAnimation((short) 1589, 1, 14, 0.0F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short) 1504, 2, 14, 250.0F, 0.9921875F, user))
                .push(createAlphaAnimation(16, 1))
                .push(createSlideInAnimation(0, 0.4F))
                .push(createScaleAnimation(16, 2, 0.016F, 0.016F, 0.020019531F, -0.020019531F, 6))
                .push(createColorAnimation(14, 0.75F, 0.0F, 0.3125F, 16927))
                .push(buildEffectTimeline(671, 0, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(671, 1, 9, 8, 0.5F, 1.0F))
                .beginSequence()
                .pushPause(0.3F)
                .beginParallel()
                .push(buildEffectTimeline(671, 0, 9, 8, 0.5F, 1.0F))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createColorAnimation(14, 0.75F, 0.3125F, 0.0F, 16927))
                .push(tweenMaterialsForType(2, 0.375F, 0.0F, 0.075F, 0))
                .push(createReturnAnimation(0.4F))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        // Building has to finish before start(), which locks the timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
