/*
 * Plays a battle intro for one party member that fires sub-effect 0 of effect 560 over and over.
 * Step one runs three recoils, a slide-in, the auto effect and seven launches of the (11, 9)
 * variant, 0.06 apart from 0 to 0.36, with a second slide-in at 0.24. Step two fires six launches
 * of the (9, 11) variant from 0 to 0.3 and repeats the recoils at 0.06. Step three returns the
 * user.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleIntroFlickerRepeat extends BattleAnimation {

    /**
     * The user is passed to BattleAnimation and to all six recoil calls.
     */
    public BattleIntroFlickerRepeat(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1473, 1, 16, 0.0F, 0.5078125F, user))
                .push(createHitRecoilAnimation((short) 1452, 2, 14, 666.6667F, 0.9375F, user))
                .push(createHitRecoilAnimation((short) 1452, 1, 16, 750.0F, 0.9375F, user))
                .push(createSlideInAnimation(1, 0.25F))
                .push(playAutoEffect(560))
                .push(buildEffectTimeline(560, 0, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(560, 0, 11, 9, 0.5F, 1.0F))
                .beginSequence()
                .pushPause(0.06F)
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 11, 9, 0.5F, 1.0F))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.12F)
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 11, 9, 0.5F, 1.0F))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.18F)
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 11, 9, 0.5F, 1.0F))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.24F)
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 11, 9, 0.5F, 1.0F))
                .push(createSlideInAnimation(0, 0.25F))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.3F)
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 11, 9, 0.5F, 1.0F))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.36F)
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 11, 9, 0.5F, 1.0F))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 9, 11, 0.5F, 1.0F))
                .beginSequence()
                .pushPause(0.06F)
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1471, 1, 14, 0.0F, 0.5078125F, user))
                .push(createHitRecoilAnimation((short) 1452, 2, 16, 666.6667F, 0.9375F, user))
                .push(createHitRecoilAnimation((short) 1452, 1, 14, 750.0F, 0.9375F, user))
                .push(createSlideInAnimation(1, 0.25F))
                .push(buildEffectTimeline(560, 0, 9, 11, 0.5F, 1.0F))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.12F)
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 9, 11, 0.5F, 1.0F))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.18F)
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 9, 11, 0.5F, 1.0F))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.24F)
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 9, 11, 0.5F, 1.0F))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.3F)
                .beginParallel()
                .push(buildEffectTimeline(560, 0, 9, 11, 0.5F, 1.0F))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.25F))
                .end()
                .beginParallel()
                .end();

        // The whole sequence is started on the manager first and then handed to the scene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
