/*
 * Builds a staggered tween-engine timeline for one party member's move animation in self(). It
 * starts the timeline on the inherited tween manager and passes it to the battle scene.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FlickerSequence extends BattleAnimation {

    public FlickerSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {

        // pushPause inside a parallel group adds an empty child, so it does not delay the tweens
        // pushed after it; it only keeps the group open. The first group therefore lasts at least
        // 0.8. In the nested group at offset 0.4, the final buildEffectTimeline(565, 1, 9, 0, ...)
        // starts together with the others, while the group stays open until 1.2. Effect-565 part 1
        // thus starts at 0, 0.2 and 0.4.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1421, 1, 14, 0.000000f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1421, 2, 14, 300.000000f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1421, 1, 14, 600.000000f, 0.8984375f, user))
                .push(createAlphaAnimation(18, 1))
                .push(playAutoEffect(565))
                .pushPause(0.800000f)
                .push(buildEffectTimeline(565, 1, 9, 1, 0.250000f, 1.000000f))
                .beginSequence()
                .pushPause(0.200000f)
                .beginParallel()
                .push(buildEffectTimeline(565, 1, 9, 1, 0.250000f, 1.000000f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.400000f)
                .beginParallel()
                .push(buildEffectTimeline(565, 1, 9, 1, 0.250000f, 1.000000f))
                .push(buildEffectTimeline(565, 2, 1, 8, 0.250000f, 1.000000f))
                .push(buildEffectTimeline(565, 3, 1, 8, 0.250000f, 1.000000f))
                .pushPause(0.800000f)
                .push(buildEffectTimeline(565, 1, 9, 0, 0.250000f, 1.000000f))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(18, 0))
                .push(createReturnAnimation(0.400000f))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
