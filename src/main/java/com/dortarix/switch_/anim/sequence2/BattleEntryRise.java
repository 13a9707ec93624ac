/*
 * Builds and plays one battle animation for a single party member. self() assembles a tween-engine
 * sequence of parallel steps, starts it on the tween manager, registers it with the battle scene
 * as the action timeline and returns whatever the parent's self() returns. A step begins only once
 * every child of the step before it has ended, so the groups play strictly one after another.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleEntryRise extends BattleAnimation {
    public BattleEntryRise(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In the second step the slide-in starts at once, while the nested sequence waits 0.2
        // (pushPause) before its group of effect 0xc4, its three layers, the fade and the scale.
        // That group therefore starts 0.2 after the step does, and the step ends when the later of
        // the two branches ends.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createScaleAnimation(0x0e, 0x02, 0.032f, 0.064f, 0.100097656f, 0.30004883f, 1))
                    .push(createHitRecoilAnimation((short) 0x592, 2, 0x0e, 0, 0.703125f, user))
                    .push(createHitRecoilAnimation((short) 0x5b7, 1, 0x0e, 0, 0.859375f, user))
                    .push(createHitRecoilAnimation((short) 0x560, 1, 0x0e, 1166.6666f, 0, user))
                    .push(createDelayedCallback(0x01, 0x00, 0x7d0, -0x3e8, 0, 1120))
                    .push(createDelayedCallback(0x01, 0x01, 0x73, 0, 800, 320))
                .end()
                .beginParallel()
                    .push(createSlideInAnimation(0x01, 0.4f))
                    .beginSequence()
                        .pushPause(0.2f)
                        .beginParallel()
                            .push(playAutoEffect(0xc4))
                            .push(buildEffectTimeline(0xc4, 0x00, 0x0b, 0x08, 0.5f, 1))
                            .push(buildEffectTimeline(0xc4, 0x01, 0x0b, 0x08, 0.5f, 1))
                            .push(buildEffectTimeline(0xc4, 0x02, 0x0b, 0x08, 0.5f, 1))
                            .push(createAlphaAnimation(0x10, 1))
                            .push(createScaleAnimation(0x10, 0x02, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                            .push(createHitRecoilAnimation((short) 0x6a9, 2, 0x10, 0, 0.9375f, user))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createReturnAnimation(0.4f))
                    .push(createAlphaAnimation(0x10, 0))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
