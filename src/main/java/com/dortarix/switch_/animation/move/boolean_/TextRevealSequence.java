/*
 * Builds a tween-engine timeline for one party member's move animation: slide-in, a main effect
 * group, then a closing step. It starts the timeline on the inherited tween manager and gives it
 * to the battle scene.
 */
package com.dortarix.switch_.animation.move.boolean_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class TextRevealSequence extends BattleAnimation {

    public TextRevealSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {

        // No createAlphaAnimation is pushed here. The paired change is the color tween on 16,
        // begun at offset 0.2 in the main group and repeated in the next step with 0 and 0.8125
        // swapped, alongside the return. That second call starts only after the main group's
        // longest child has finished, including the scale tween begun at 0.2.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.400000f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1423, 1, 16, 0.000000f, 0.937500f, user))
                .push(createHitRecoilAnimation((short) 1455, 2, 16, 166.666672f, 0.859375f, user))
                .push(playAutoEffect(615))
                .push(buildEffectTimeline(615, 2, 11, 8, 0.500000f, 1.000000f))
                .push(buildEffectTimeline(615, 3, 11, 8, 0.500000f, 1.000000f))
                .beginSequence()
                .pushPause(0.200000f)
                .beginParallel()
                .push(buildEffectTimeline(615, 0, 11, 8, 0.500000f, 1.000000f))
                .push(buildEffectTimeline(615, 1, 11, 8, 0.500000f, 1.000000f))
                .push(createScaleAnimation(16, 2, 0.016000f, 0.032000f, 0.19995117f, -0.19995117f, 4))
                .push(createColorAnimation(16, 0.750000f, 0.000000f, 0.812500f, 31764))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createColorAnimation(16, 0.750000f, 0.812500f, 0.000000f, 31764))
                .push(createReturnAnimation(0.400000f))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
