/*
 * Plays a two-step tween sequence for one party member, then starts it on the base tween manager
 * and sets it as the battle scene's action timeline.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SynchronizedTransition extends BattleAnimation
    {

        public SynchronizedTransition(PartyPokemon user)
        {
            super(user);
        }

        @Override
        public BattleAnimation self()
        {
            // Nearly everything runs in step one. The eight 1733 recoil calls alternate their
            // second argument between 1 and 2. Their fourth argument rises from 833.333333 to 1650
            // in gaps of 200, 133.33, 133.33, 100 and then three of 83.33, while their fifth falls
            // from 0.9921875 to 0.234375. Effect 702 timelines are built for indices 0, 3, 1 and
            // 2, the last with 0.125 in place of 0.5. Step two calls the return with the same 0.4
            // as the slide-in and sets alpha for 14 back to 0.
            this.mainTimeline = Timeline.createSequence()
                    .beginParallel()

                    .push(this.createHitRecoilAnimation((short) 1535, 1, 14, 0f, 0.3125f, this.user))
                    .push(this.createHitRecoilAnimation((short) 1410, 2, 14, 0f, 0.9921875f, this.user))

                    .push(this.createDelayedCallback(2, 0, -500, 1000, 0.0f, 480.0f))
                    .push(this.createDelayedCallback(2, 1, 127, 0, 320.0f, 160.0f))

                    .push(this.createHitRecoilAnimation((short) 1733, 1, 14, 833.333333f, 0.9921875f, this.user))

                    .push(this.createHitRecoilAnimation((short) 1733, 2, 14, 1033.333334f, 0.9921875f, this.user))

                    .push(this.createHitRecoilAnimation((short) 1733, 1, 14, 1166.666666f, 0.78125f, this.user))

                    .push(this.createHitRecoilAnimation((short) 1733, 2, 14, 1300.000000f, 0.703125f, this.user))

                    .push(this.createHitRecoilAnimation((short) 1733, 1, 14, 1400.000000f, 0.46875f, this.user))

                    .push(this.createHitRecoilAnimation((short) 1733, 2, 14, 1483.333334f, 0.390625f, this.user))

                    .push(this.createHitRecoilAnimation((short) 1733, 1, 14, 1566.666666f, 0.3125f, this.user))

                    .push(this.createHitRecoilAnimation((short) 1733, 2, 14, 1650.000000f, 0.234375f, this.user))

                    .push(this.createSlideInAnimation(0, 0.4f))

                    .push(this.playAutoEffect(702))

                    .push(this.buildEffectTimeline(702, 0, 9, 8, 0.5f, 1.0f))
                    .push(this.buildEffectTimeline(702, 3, 9, 8, 0.5f, 1.0f))
                    .push(this.buildEffectTimeline(702, 1, 9, 8, 0.5f, 1.0f))
                    .push(this.buildEffectTimeline(702, 2, 9, 8, 0.125f, 1.0f))

                    .push(this.createAlphaAnimation(14, 1))

                    .end()
                    .beginParallel()

                    .push(this.createReturnAnimation(0.4f))
                    .push(this.createAlphaAnimation(14, 0))

                    .end()
                    .beginParallel()

                    .end();

            this.mainTimeline.start(this.getTweenManager());

            this.battleScene.setActionTimeline(this.mainTimeline);

            return super.self();
        }
    }
