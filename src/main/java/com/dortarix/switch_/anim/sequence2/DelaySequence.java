/*
 * Builds one fixed Tween Engine timeline for the given party member and starts it when self() is
 * called. The root sequence runs its groups one after another: a 0.6 hold, a group of effect and
 * scale calls started together, another 0.6 hold, and three groups with no children. Empty
 * parallel groups add no time, so the two holds bracket the effect group.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DelaySequence extends BattleAnimation {

    public DelaySequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each pushPause inside a parallel group stretches that group to at least 0.6, so the
        // effect group starts 0.6 in and the second hold starts once its longest child ends.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .pushPause(0.600f)
            .end()
            .beginParallel()
            .end()
            .beginParallel()
            .push(playAutoEffect(                                506))
            .push(buildEffectTimeline(                            506, 0, 9, 8, 0.400f, 1.000f))
            .push(buildEffectTimeline(                            506, 1, 9, 8, 0.400f, 1.000f))
            .push(createScaleAnimation(                        14, 2, 0.032f, 0.144f, -0.399902344f, 0.399902344f, 1))
            .end()
            .beginParallel()
            .pushPause(0.600f)
            .end()
            .beginParallel()
            .end()
            .beginParallel()
            .end();
        // Start on the inherited tween manager before handing the timeline on, so battleScene
        // receives a timeline that is already running.
        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        // Runs only after mainTimeline is assigned and started, then returns whatever the base
        // self() returns.
        return super.self();
    }
}
