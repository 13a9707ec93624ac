/*
 * Runs one parallel block that starts playAutoEffect(157), two createHitRecoilAnimation calls and
 * four effect timelines together, then an empty block. The timeline is started on the tween
 * manager and handed to the battle scene before the base self() supplies the return value.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ColorFlashAnimation extends BattleAnimation {

    public ColorFlashAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The four buildEffectTimeline calls differ only in their second argument, 0 through 3.
        // The first block lasts as long as its longest child, and the trailing empty block adds no
        // time.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(playAutoEffect(157))

                .push(createHitRecoilAnimation((short) 1517, 1, 2, 0.0f, 0.9921875f, user))

                .push(createHitRecoilAnimation((short) 1473, 2, 2, 666.6667f, 0.9921875f, user))

                .push(buildEffectTimeline(157, 0, 0, 8, 0.65f, 1.0f))

                .push(buildEffectTimeline(157, 1, 0, 8, 0.65f, 1.0f))

                .push(buildEffectTimeline(157, 2, 0, 8, 0.65f, 1.0f))

                .push(buildEffectTimeline(157, 3, 0, 8, 0.65f, 1.0f))

                .end()

                .beginParallel()

                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
