/*
 * Runs a five-step tween sequence and hands it to the battle scene once started. After the
 * slide-in, three recoils sharing one first argument run together with effect 0x210 part 0. The
 * third step starts a color tween on 14 from 0.0 to 0.8125. Through a nested sequence 0.6 seconds
 * later, it runs the mirror tween from 0.8125 to 0.0 together with effect part 1 and one more
 * recoil.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Move animation built as a single tween timeline and handed to the battle scene.
 */
public class ShortSlideAnimation extends BattleAnimation {

    public ShortSlideAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The three second-step recoils use fourth arguments 0, 83.333336 and 1000/6 ≈ 166.67, the
        // middle one being half the last. The return step cannot start until the third step's
        // delayed block has finished.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(0, 0.4F))
            .end()

            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x59E, 1, 14, 0.0F, 0.859375F, user))
                .push(createHitRecoilAnimation((short) 0x59E, 2, 14, 83.333336F, 0.546875F, user))
                .push(createHitRecoilAnimation((short) 0x59E, 1, 14, 1000.0F / 6.0F, 0.3125F, user))

                .push(playAutoEffect(0x210))
                .push(buildEffectTimeline(0x210, 0, 9, 8, 0.5F, 1.0F))
            .end()

            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x5CB, 2, 14, 0.0F, 0.703125F, user))
                .push(createColorAnimation(14, 0.75F, 0.0F, 0.8125F, 0x7FFF))

                .beginSequence()
                    .pushPause(0.6F)
                    .beginParallel()
                        .push(createColorAnimation(14, 0.75F, 0.8125F, 0.0F, 0x7FFF))
                        .push(buildEffectTimeline(0x210, 1, 9, 8, 0.5F, 1.0F))
                        .push(createHitRecoilAnimation((short) 0x54E, 2, 14, 1000.0F, 0.8984375F, user))
                    .end()
                .end()
            .end()

            .beginParallel()
                .push(createReturnAnimation(0.4F))
            .end()

            .beginParallel()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
