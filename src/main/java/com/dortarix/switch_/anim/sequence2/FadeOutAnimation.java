/*
 * The battle animation's timeline is built in chain(), while self() installs one that holds only
 * an empty parallel group. chain() runs three steps in order: createSlideInAnimation(0, 0.4); a
 * group that runs createColorAnimation on 14 from 0 to 0.625, plays effect 283 parts 0 and 1,
 * fires four recoil pairs and a callback; and a group that runs the color from 0.625 back to 0
 * while the return animation runs.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeOutAnimation extends BattleAnimation {

    public FadeOutAnimation(PartyPokemon pokemon) {
        super(pokemon);
    }

    /**
     * Recoils alternate between 1418 and 1376, with the fourth argument rising by 200 per pair:
     * 0/166.67, 200/366.67, 400/566.67, 600/766.67. Each 1376 call passes 0 where 1418 passes
     * 0.9921875.
     */
    @Override
    public BattleAnimation chain() {
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(createSlideInAnimation                (0,      0.40f))

                .end()


                .beginParallel()


                .push(createColorAnimation(
                        14,             1.25f,  0.000f, 0.6250f, 31))


                .push(playAutoEffect(283))


                .push(buildEffectTimeline(283, 0,   9, 8,  0.5f, 1.0f))

                .push(buildEffectTimeline(283, 1,   9, 8,  0.5f, 1.0f))

                .push(createHitRecoilAnimation((short) 1418,        1,     14, 0.000000f, 0.9921875f, user))


                .push(createHitRecoilAnimation((short) 1376,        1,     14, 166.66667f, 0.000000000f, user))



                .push(createHitRecoilAnimation((short) 1418,        1,     14, 200.0000f, 0.9921875f, user))

                .push(createHitRecoilAnimation((short) 1376,        1,     14, 366.66666f, 0.000000000f, user))



                .push(createHitRecoilAnimation((short) 1418,        1,     14, 400.0000f, 0.9921875f, user))

                .push(createHitRecoilAnimation((short) 1376,        1,     14, 566.6667f, 0.000000000f, user))


                .push(createHitRecoilAnimation((short) 1418,        1,     14, 600.0000f, 0.9921875f, user))


                .push(createHitRecoilAnimation((short) 1376,        1,     14, 766.6667f, 0.000000000f, user))


                .push(createDelayedCallback(1, 0, 1000, 5000, 320f, 1600f))


                .end()



                .beginParallel()

                .push(createColorAnimation(
                        14, 1.25f, 0.625f,  0.000f, 31))


                .push(createReturnAnimation(0.400f))



                .end()



                .beginParallel().end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.chain();
    }

    /**
     * Calling self() instead of chain() still replaces mainTimeline and hands the scene a started
     * timeline, but one with no tweens in it.
     */
    @Override
    public BattleAnimation self() {

        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
