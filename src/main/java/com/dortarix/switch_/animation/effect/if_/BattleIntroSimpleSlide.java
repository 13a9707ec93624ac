/*
 * Plays a short battle intro for one party member in three steps. First a slide-in and a material
 * ramp. Then a recoil, effect 298 with sub-effects 0 and 1, alpha on 16 and a scale. Last the
 * material ramps down, the user returns and alpha clears.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleIntroSimpleSlide extends BattleAnimation {

    /**
     * The user goes to BattleAnimation and to the single recoil call.
     */
    public BattleIntroSimpleSlide(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.25F))
                .push(tweenMaterialsForType(4, 0.0F, 0.8125F, 0.075F, 0))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1452, 1, 14, 0.0F, 0.9375F, user))
                .push(playAutoEffect(298))
                .push(buildEffectTimeline(298, 0, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(298, 1, 9, 8, 0.5F, 1.0F))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016F, 0.032F, 0.30004883F, -0.30004883F, 1))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.8125F, 0.0F, 0.075F, 0))
                .push(createReturnAnimation(0.25F))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        // The finished timeline is started and then given to the scene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
