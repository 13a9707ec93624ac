/*
 * Plays a short animation for one party member. A slide-in comes first, then one parallel step of
 * four recoils, effect 0x18b with layers 0x01, 0x02 and 0x00, a fade-in and a move, then a
 * fade-out. self() starts this tween-engine sequence on the tween manager and passes it to the
 * battle scene.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WeakenPulseSequence extends BattleAnimation {
    public WeakenPulseSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The three recoils with id 0x58c share their other arguments and differ only in the
        // fourth: 166.67, 333.33 and 500. The final action step holds pushPause(0.6f) next to the
        // fade-out, so it lasts at least 0.6.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0x00, 0.6f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 0x718, 1, 0x0e, 0, 0.625f, user))
                    .push(createHitRecoilAnimation((short) 0x58c, 2, 0x10, 166.66667f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 0x58c, 2, 0x10, 333.33334f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 0x58c, 2, 0x10, 500, 0.9375f, user))
                    .push(playAutoEffect(0x18b))
                    .push(buildEffectTimeline(0x18b, 0x01, 0x09, 0x08, 0.4f, 1))
                    .push(buildEffectTimeline(0x18b, 0x02, 0x09, 0x08, 0.4f, 1))
                    .push(createAlphaAnimation(0x10, 1))
                    .push(createMoveAnimation(0x10, 0x02, 0, 0.032f, 1, 0, 0x04))
                    .push(buildEffectTimeline(0x18b, 0x00, 0x0b, 0x08, 0.4f, 1))
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(0x10, 0))
                    .pushPause(0.6f)
                .end()
                .beginParallel()

                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
