/*
 * Plays a three-step battle intro for one party member. It ramps material type 4 up, clears flag 0
 * and slides in. Then it runs two recoils with effect 520 and its sub-effects 0, 1 and 2 together.
 * Last it returns, sets flag 0 again and ramps the material back down. Each step waits for the
 * longest child of the one before.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleIntroFadeDrop extends BattleAnimation {

    /**
     * The user is passed on to BattleAnimation and to both recoil calls.
     */
    public BattleIntroFadeDrop(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.0F, 0.8125F, 0.025F, 0))
                .push(createSetFlagTween(0, false))
                .push(createSlideInAnimation(0, 0.4F))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1509, 1, 14, 0.0F, 0.546875F, user))
                .push(createHitRecoilAnimation((short) 1434, 2, 14, 0.0F, 0.9921875F, user))
                .push(playAutoEffect(520))
                .push(buildEffectTimeline(520, 0, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(520, 1, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(520, 2, 9, 8, 0.5F, 1.0F))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4F))
                .push(createSetFlagTween(0, true))
                .push(tweenMaterialsForType(4, 0.8125F, 0.0F, 0.025F, 0))
                .end()
                .beginParallel()
                .end();

        // The timeline is started on the manager before the scene is told about it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
