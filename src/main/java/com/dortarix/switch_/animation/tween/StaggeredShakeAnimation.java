/*
 * Plays effect 147 alongside an opening 0.6 pause. It then runs five recoils of 1551, which
 * alternate second argument 1 and 2 and have fourth arguments of 0, 250, 500, 750 and 1000,
 * together with one effect timeline, and ends with another 0.6 pause.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class StaggeredShakeAnimation extends BattleAnimation {

    public StaggeredShakeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // All five recoils are pushed into one parallel group, so the timeline starts them
        // together, and they differ only in their second, fourth and fifth arguments. The group
        // ends when the longest of them or the effect timeline ends, and only then does the
        // closing 0.6 pause begin.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(playAutoEffect(147))
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1551, 1, 14, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1551, 2, 14, 250.0f, 0.9140625f, user))
                .push(createHitRecoilAnimation((short) 1551, 1, 14, 500.0f, 0.953125f, user))
                .push(createHitRecoilAnimation((short) 1551, 2, 14, 750.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1551, 1, 14, 1000.0f, 0.9140625f, user))
                .push(buildEffectTimeline(147, 0, 9, 8, 0.4f, 1.0f))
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
