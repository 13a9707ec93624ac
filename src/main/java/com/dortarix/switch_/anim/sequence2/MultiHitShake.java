/*
 * Plays a multi-part animation for one party member as a tween-engine sequence. An opening 0.6
 * pause step comes first, then a step that starts a background tween and sets flag 2 to true. The
 * main step holds recoils, a camera tween and effect 0x2c2, and also sets flags 0 and 1 to false.
 * A closing step sets flags 0 and 1 back to true while fading out and returning. self() starts the
 * sequence and hands it to the battle scene.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MultiHitShake extends BattleAnimation {
    public MultiHitShake(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The camera tween's arguments evaluate to 0x02, 0, 8 and 0.048, since 0x01 * 8 = 8 and
        // 0.006f * 8 = 0.048. Flag 2 is set true in the second step and nothing in this sequence
        // sets it back. Flags 0 and 1, by contrast, are set true again by the step after the main
        // one.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .pushPause(0.6f)
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 0x588, 1, 0x0e, 166.66667f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short) 0x560, 1, 0x0e, 683.3333f, 0, user))
                    .push(createBackgroundTween(0x03))
                    .push(createSetFlagTween(2, true))
                .end()
                .beginParallel()
                    .push(createSlideInAnimation(0x01, 0.4f))

                    .push(createHitRecoilAnimation((short) 0x6d9, 0x02, 0x10, 0, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short) 0x732, 0x00, 0x10, 83.333336f, 0.9921875f, user))
                    .push(createCameraTween(0x02, 0x00, 0x01 * 8, 0.006f * 8))
                    .push(playAutoEffect(0x2c2))
                    .push(buildEffectTimeline(0x2c2, 0x00, 0x0b, 0x08, 0.5f, 1))
                    .push(buildEffectTimeline(0x2c2, 0x01, 0x0b, 0x08, 0.5f, 1))
                    .push(buildEffectTimeline(0x2c2, 0x02, 0x0b, 0x08, 0.5f, 1))
                    .push(createAlphaAnimation(0x10, 1))
                    .push(createScaleAnimation(0x10, 0x02, 0, 0.096f, 0.39990234f, -0.39990234f, 1))
                    .push(createMoveAnimation(0x10, 0x02, 0, 0.048f, 1, 0, 0x0a))
                    .push(createSetFlagTween(0, false))
                    .push(createSetFlagTween(1, false))
                .end()
                .beginParallel()
                    .push(createSetFlagTween(0, true))
                    .push(createSetFlagTween(1, true))
                    .push(createAlphaAnimation(0x10, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
