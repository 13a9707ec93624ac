/*
 * Plays a staged tween timeline for the PartyPokemon passed in: self() fills the inherited
 * mainTimeline, starts it on the inherited tween manager and makes it the battle scene's action
 * timeline before deferring to the superclass.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DelayedSparkIntro extends BattleAnimation {

    public DelayedSparkIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The first step is only a 0.4 pause. Inside the second step, nested sequences delay their
        // own groups: the 279 effect and two recoil calls begin 0.2 after the step opens, and the
        // index-2 278 effect begins after 1.4. The step therefore lasts at least 1.4 plus that
        // last group's length, and only then does the 0.4 return run.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.4f)
            .end()
            .beginParallel()
                .push(playAutoEffect(278))
                .push(playAutoEffect(279))
                .push(buildEffectTimeline(278, 1, 9, 8, 0.375f, 1.0f))
                .push(buildEffectTimeline(278, 0, 9, 8, 0.5f, 1.0f))
                .push(createHitRecoilAnimation((short) 1472, 1, 14, 0.0f, 0.9921875f, user))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                        .push(buildEffectTimeline(279, 0, 9, 8, 0.5f, 1.0f))
                        .push(createHitRecoilAnimation((short) 1470, 1, 14, 833.3333f, 0.8984375f, user))
                        .push(createHitRecoilAnimation((short) 1471, 2, 14, 1166.6666f, 0.703125f, user))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.4f)
                    .beginParallel()
                        .push(buildEffectTimeline(278, 2, 9, 8, 0.5f, 1.0f))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
