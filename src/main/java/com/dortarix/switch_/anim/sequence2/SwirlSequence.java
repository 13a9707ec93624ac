/*
 * Slides in with first argument 0 and duration 0.6. It then runs a type-4 material tween up to
 * 0.4375 alongside two recoils and three effect timelines. A last group brings type 4 back down
 * and is held open for at least 0.6 by its pause. No return animation is pushed.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SwirlSequence extends BattleAnimation {
    public SwirlSequence(PartyPokemon pokemon) { super(pokemon); }
    @Override public BattleAnimation self() {
        // The recoil offsets 333.33 and 666.67 stagger the two recoils inside the second group,
        // and the two material tweens differ only in their swapped value arguments.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.6f))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0f, 0.4375f, 0.075f, 0x7fff))
                .push(createHitRecoilAnimation((short)0x71c, 2, 14, 333.33334f, 0.625f, user))
                .push(createHitRecoilAnimation((short)0x71c, 1, 14, 666.6667f, 0.234375f, user))
                .push(playAutoEffect(0x191))
                .push(buildEffectTimeline(0x191, 0, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x191, 1, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x191, 2, 9, 8, 0.5f, 1f))
            .end()
            .beginParallel()
                .pushPause(0.6f)
                .push(tweenMaterialsForType(4, 0.4375f, 0f, 0.075f, 0x7fff))
            .end()
        .beginParallel().end();
        // Registers the timeline with the tween manager.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
