/*
 * Builds the user's burst animation as a Tween Engine sequence of four parallel groups, starts it
 * and sets it as the battle scene's action timeline. Each group starts only after the one before
 * it ends. Group 0 starts effect 148, group 1 runs the recoil and effect tweens together, group 2
 * only waits, and the empty group 3 adds no time.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BurstEffect extends BattleAnimation {

    public BurstEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // A pause inside a parallel group does not delay the tweens beside it; it only makes
        // groups 0 and 2 last at least 0.6. The four recoils share id 1552 and space their fourth
        // argument by 166.67: 0, 166.67, 333.33 and 500.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(playAutoEffect(148))
                .pushPause(0.6f)
                .end()
                // timelineGroup 1 (parallel)
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1552, 1, 14, 0f, 0.9375f, this.user))
                .push(createHitRecoilAnimation((short) 1552, 2, 14, 166.66667f, 0.859375f, this.user))
                .push(createHitRecoilAnimation((short) 1552, 1, 14, 333.33334f, 0.78125f, this.user))
                .push(createHitRecoilAnimation((short) 1552, 2, 14, 500f, 0.9375f, this.user))
                .push(buildEffectTimeline(148, 0, 9, 8, 0.4f, 1f))
                .end()
                // timelineGroup 2 (parallel)
                .beginParallel()
                .pushPause(0.6f)
                .end()
                // timelineGroup 3 (parallel)
                .beginParallel()
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
