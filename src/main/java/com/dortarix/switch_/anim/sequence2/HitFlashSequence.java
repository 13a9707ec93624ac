/*
 * Plays a hit animation for one party member whose first step does most of the work at once. It
 * runs a slide-in, a fade-in, two recoils, effect 0x167 with four layers, and two delayed color
 * branches. A second step fades out and returns, and self() starts the tween-engine sequence on
 * the tween manager and registers it with the battle scene.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class HitFlashSequence extends BattleAnimation {
    public HitFlashSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The color tween with last argument 32767 rises from 0 to 0.75 in the branch paused by 1,
        // and falls from 0.75 back to 0 in the branch paused by 1.6. The second therefore starts
        // 0.6 after the first, and the first step cannot end before both color tweens finish.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0x01, 0.4f))
                    .push(createAlphaAnimation(0x0e, 1))
                    .push(createHitRecoilAnimation((short) 0x5d1, 1, 0x10, 0, 0.859375f, user))
                    .push(createHitRecoilAnimation((short) 0x5d1, 2, 0x10, 500, 0.859375f, user))
                    .push(playAutoEffect(0x167))
                    .push(buildEffectTimeline(0x167, 0x00, 0x0b, 0x08, 0.5f, 1))
                    .push(buildEffectTimeline(0x167, 0x01, 0x0b, 0x08, 0.5f, 1))
                    .push(buildEffectTimeline(0x167, 0x02, 0x0b, 0x08, 0.5f, 1))
                    .push(buildEffectTimeline(0x167, 0x03, 0x0b, 0x08, 0.5f, 1))
                    .beginSequence()
                        .pushPause(1)
                        .beginParallel()
                            .push(createHitRecoilAnimation((short) 0x54e, 1, 0x10, 0, 0.9375f, user))
                            .push(createColorAnimation(0x10, 0.5f, 0, 0.75f, 32767))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(1.6f)
                        .beginParallel()
                            .push(createColorAnimation(0x10, 0.5f, 0.75f, 0, 32767))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(0x0e, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
