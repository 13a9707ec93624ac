/*
 * Plays a four-step battle intro for one party member. A 0.6 slide-in runs alone. Then a material
 * ramp, three recoils, two delayed callbacks and effect 303 start together, and at 0.8 sub-effect
 * 1 and a colour rise are added. A colour fall runs on its own. Last the material comes back down,
 * held open for at least 0.6.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleIntroSlideOut extends BattleAnimation {

    /**
     * The user is handed to BattleAnimation and to the three recoil calls.
     */
    public BattleIntroSlideOut(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.6F))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.0F, 0.75F, 0.025F, 0))
                .push(createHitRecoilAnimation((short) 1455, 1, 16, 0.0F, 0.9375F, user))
                .push(createDelayedCallback(1, 0, -1000, 2000, 0.0F, 1600.0F))
                .push(createHitRecoilAnimation((short) 1455, 2, 16, 166.66667F, 0.703125F, user))
                .push(createDelayedCallback(2, 0, -1000, 2000, 0.0F, 1600.0F))
                .push(createHitRecoilAnimation((short) 1471, 1, 14, 2000.0F, 0.9375F, user))
                .push(playAutoEffect(303))
                .push(buildEffectTimeline(303, 0, 11, 9, 0.4F, 1.0F))
                .beginSequence()
                .pushPause(0.8F)
                .beginParallel()
                .push(buildEffectTimeline(303, 1, 9, 8, 0.4F, 1.0F))
                .push(createColorAnimation(14, 0.25F, 0.0F, 0.75F, 32767))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createColorAnimation(14, 0.25F, 0.75F, 0.0F, 32767))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.75F, 0.0F, 0.025F, 0))
                .pushPause(0.6F)
                .end()
                .beginParallel()
                .end();

        // The sequence is started before registration, and it cannot take more children after
        // start.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
