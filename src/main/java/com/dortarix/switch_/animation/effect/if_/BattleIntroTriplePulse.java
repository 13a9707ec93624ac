/*
 * Plays a three-step battle intro for one party member. Step one slides in and schedules five
 * recoils through their fourth argument. Step two plays effect 320: sub-effects 1 and 0 at 0,
 * sub-effect 0 again at 0.6, and both again at 1.2 with alpha on 14. Step three returns the user
 * and clears alpha.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleIntroTriplePulse extends BattleAnimation {

    /**
     * The user is kept by BattleAnimation and passed to the five recoil calls.
     */
    public BattleIntroTriplePulse(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4F))
                .push(createHitRecoilAnimation((short) 2033, 1, 14, 333.33334F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short) 2033, 1, 14, 1166.6666F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short) 2033, 1, 14, 1666.6666F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short) 1462, 2, 14, 333.33334F, 0.859375F, user))
                .push(createHitRecoilAnimation((short) 1462, 2, 14, 1416.6666F, 0.859375F, user))
                .end()
                .beginParallel()
                .push(playAutoEffect(320))
                .push(buildEffectTimeline(320, 1, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(320, 0, 9, 8, 0.5F, 1.0F))
                .beginSequence()
                .pushPause(0.6F)
                .beginParallel()
                .push(buildEffectTimeline(320, 0, 9, 8, 0.5F, 1.0F))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.2F)
                .beginParallel()
                .push(buildEffectTimeline(320, 1, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(320, 0, 9, 8, 0.5F, 1.0F))
                .push(createAlphaAnimation(14, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4F))
                .push(createAlphaAnimation(14, 0))
                .end()
                .beginParallel()
                .end();

        // The timeline is started on the manager and then set as the scene's action timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
