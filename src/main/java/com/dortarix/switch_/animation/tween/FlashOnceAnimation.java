/*
 * Plays effect 149 at time zero alongside a 0.6 pause, then a recoil and two effect timelines for
 * second arguments 1 and 0, then holds for 0.6 more. Every stage is a parallel group in one
 * sequence that is started and handed to the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FlashOnceAnimation extends BattleAnimation {

    public FlashOnceAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // playAutoEffect(149) shares the first group with the pause, so it starts at once, while
        // the recoil and the effect timelines wait until that group's 0.6 has run out.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(playAutoEffect(149))
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1553, 1, 14, 0.0f, 0.9921875f, user))
                .push(buildEffectTimeline(149, 1, 9, 8, 0.4f, 1.0f))
                .push(buildEffectTimeline(149, 0, 9, 8, 0.4f, 1.0f))
                .end()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
