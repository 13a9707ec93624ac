/*
 * Plays a three-stage animation for the user. First a color change, effects 29 and 49 with their
 * effect timelines, and a recoil run together. Next come a scale and a move that share the 0.0 to
 * 0.512 arguments, and last comes effect 46 with its timeline. Each stage is a parallel group in
 * one sequence, so a stage begins only when the longest member of the stage before it ends.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ColorFadeAnimation extends BattleAnimation {

    public ColorFadeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The closing empty parallel group has no children and adds no time. The timeline is then
        // started on the tween manager and handed to the battle scene as its action timeline.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createColorAnimation(14, 0.25f, 0.0f, 1.0f, 32767))
                .push(playAutoEffect(29))
                .push(buildEffectTimeline(29, 9, 8, 0, 0.0f, 1.0f))
                .push(playAutoEffect(49))
                .push(buildEffectTimeline(49, 1, 9, 8, 0.0f, 1.0f))
                .push(createHitRecoilAnimation((short) 1383, 5, 14, 0.0f, 0.9921875f, user))
                .end()
                .beginParallel()
                .push(createScaleAnimation(14, 1, 0.0f, 0.512f, 0.0f, 0.0f, 0))
                .push(createMoveAnimation(14, 1, 0.0f, 0.512f, 0.0f, 0.5f, 0))
                .end()
                .beginParallel()
                .push(playAutoEffect(46))
                .push(buildEffectTimeline(46, 0, 9, 8, 0.012512207f, 1.0f))
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
