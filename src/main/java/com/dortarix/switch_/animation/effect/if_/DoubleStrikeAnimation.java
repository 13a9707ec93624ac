/*
 * Plays a three-stage tween sequence for the given party member: a slide-in step, then a parallel
 * group of recoil calls and four timelines of effect 410, then a return step. self() builds this
 * into the inherited mainTimeline, starts it on the tween manager and registers it with the battle
 * scene before deferring to the base method.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DoubleStrikeAnimation extends BattleAnimation {
    public DoubleStrikeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In the middle group, variants 2 and 0 of effect 410 start together, variant 1 starts 0.2
        // s in and variant 3 starts at 1 s. The group, and so the return step after it, waits
        // until the longest of these children has finished.
        mainTimeline = Timeline.createSequence().beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .end().beginParallel()
                .push(createHitRecoilAnimation((short) 1358, 1, 14, 0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1471, 2, 14, 750f, 0.859375f, user))
                .push(playAutoEffect(410))
                .push(buildEffectTimeline(410, 2, 9, 8, 0.3499756f, 1f))
                .push(buildEffectTimeline(410, 0, 9, 8, 0.5f, 1f))
                .beginSequence()
                .pushPause(0.2f)
                .beginParallel()
                .push(buildEffectTimeline(410, 1, 9, 8, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(1f)
                .beginParallel()
                .push(buildEffectTimeline(410, 3, 9, 8, 0.5f, 1f))
                .end().end()
                .end().beginParallel()
                .push(createReturnAnimation(0.4f))
                .end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
