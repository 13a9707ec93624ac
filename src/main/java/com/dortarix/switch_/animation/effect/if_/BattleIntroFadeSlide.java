/*
 * Plays a battle intro for one party member in three steps. First a slide-in, two recoils, a
 * material ramp for type 2 and a colour rise on 14 run together. Next effect 667 plays with
 * sub-effects 0 and 1 while the colour falls back. Last alpha for 16 drops, the material returns
 * to 0 and the user returns.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleIntroFadeSlide extends BattleAnimation {

    /**
     * The user is kept by BattleAnimation and passed to both recoil calls.
     */
    public BattleIntroFadeSlide(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4F))
                .push(createHitRecoilAnimation((short) 1654, 1, 14, 0.0F, 0.546875F, user))
                .push(createHitRecoilAnimation((short) 1593, 1, 14, 700.0F, 0.9921875F, user))
                .push(tweenMaterialsForType(2, 0.0F, 0.625F, 0.075F, 0))
                .push(createColorAnimation(14, 0.25F, 0.0F, 0.625F, 31))
                .end()
                .beginParallel()
                .push(playAutoEffect(667))
                .push(buildEffectTimeline(667, 0, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(667, 1, 9, 8, 0.5F, 1.0F))
                .push(createColorAnimation(14, 0.25F, 0.625F, 0.0F, 31))
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(tweenMaterialsForType(2, 0.625F, 0.0F, 0.075F, 0))
                .push(createReturnAnimation(0.4F))
                .end()
                .beginParallel()
                .end();

        // The timeline is built and started here, and it cannot be changed after this.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
