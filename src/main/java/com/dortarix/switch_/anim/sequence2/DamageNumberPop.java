/*
 * Plays a short effect-based animation for one party member. After an empty opening step, a single
 * parallel step starts two recoil calls, effect 0x13e with its four layers 0x00 to 0x03, a fade-in
 * and a scale together, and a final step fades back out. self() starts the timeline on the tween
 * manager and passes it to the battle scene.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DamageNumberPop extends BattleAnimation {
    public DamageNumberPop(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The opening and closing empty parallels add steps of zero length, so the effect group
        // begins as soon as the timeline starts.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 0x58f, 1, 0x10, 166.66667f, 0.8984375f, user))
                    .push(createHitRecoilAnimation((short) 0x58f, 2, 0x10, 333.33334f, 0.8984375f, user))
                    .push(playAutoEffect(0x13e))
                    .push(buildEffectTimeline(0x13e, 0x00, 0x0b, 0x08, 0.5f, 1))
                    .push(buildEffectTimeline(0x13e, 0x01, 0x0b, 0x08, 0.5f, 1))
                    .push(buildEffectTimeline(0x13e, 0x02, 0x0b, 0x08, 0.5f, 1))
                    .push(buildEffectTimeline(0x13e, 0x03, 0x0b, 0x08, 0.5f, 1))
                    .push(createAlphaAnimation(0x10, 1))
                    .push(createScaleAnimation(0x10, 0x02, 0.032f, 0.048f, 0.30004883f, -0.30004883f, 1))
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(0x10, 0))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
