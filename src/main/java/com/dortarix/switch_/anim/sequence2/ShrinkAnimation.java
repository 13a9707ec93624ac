/*
 * Plays a tween sequence for the user. Slide-in on side 0 runs alone. A group follows with four
 * recoils on target 14 and effect 175 on layers 0 and 1. The return then runs, and an empty group
 * closes the sequence.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShrinkAnimation extends BattleAnimation {

    public ShrinkAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The effect id 175 is written in decimal, unlike the hex ids in the sibling files, and
        // the same value feeds all three effect calls. Recoil fourth arguments are 0, 200
        // (600/3f), 383.33 (1150/3f) and 916.67 (2750/3f). The fifth values are 0.859375, 0.78125
        // and 0.9921875 (0.015625 × 55, 50 and 63.5).
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1434, 2, 14, 0, 0.015625f * 55f, user))
                .push(createHitRecoilAnimation((short) 1435, 1, 14, 600 / 3f, 0.015625f * 50f, user))
                .push(createHitRecoilAnimation((short) 1436, 2, 14, 1150/3f, 0.015625f * 63.5f, user))
                .push(createHitRecoilAnimation((short) 1436, 2, 14, 2750/3f, 0.015625f * 63.5f, user))

                .push(playAutoEffect(175))
                .push(buildEffectTimeline(175, 0, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(175, 1, 9, 8, 0.5f, 1f))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        // Starting before handing to battleScene gives the scene a running timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
