/*
 * Runs a three-step tween sequence and passes it to the battle scene once started. The first step
 * runs the slide-in, a type-4 material tween from 0.0 to 0.75, four recoils, five parts of effect
 * 502, a color tween, and flags 0 and 1 set false. Inside that step, a nested sequence holds a
 * move tween back by 0.2 seconds. The second step reverses each of these (flags true, material and
 * color arguments swapped, alpha given 0), and an empty step follows.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Move animation built as a single tween timeline and handed to the battle scene.
 */
public class FlashBurstAnimation extends BattleAnimation {

    public FlashBurstAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The recoils' fourth arguments evaluate to about 166.67, 333.33, 666.67 and 666.67, so
        // the last two share a value. The 0.6-second pause sits inside the second parallel step,
        // so that step lasts at least 0.6 seconds even if its other tweens end sooner.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(0, 0.6F))

                .push(tweenMaterialsForType(4, 0.0F, 0.75F, 0.025F, 0))

                .push(createHitRecoilAnimation((short) 0x58D, 2, 16, 1000.0F / 6.0F,  0.9375F, user))
                .push(createHitRecoilAnimation((short) 0x58F, 2, 16, 1000.0F / 3.0F,  0.9375F, user))
                .push(createHitRecoilAnimation((short) 0x58F, 2, 16, 2000.0F / 3.0F,  0.9375F, user))
                .push(createHitRecoilAnimation((short) 0x58C, 1, 16, 2000.0F / 3.0F,  0.625F,  user))

                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))

                .push(createColorAnimation(16, 0.75F, 0.0F, 0.75F, 0))
                .push(playAutoEffect(502))
                .push(buildEffectTimeline(502, 0, 11, 8, 0.4F, 1.0F))
                .push(buildEffectTimeline(502, 1, 11, 8, 0.4F, 1.0F))
                .push(buildEffectTimeline(502, 2, 11, 8, 0.4F, 1.0F))
                .push(buildEffectTimeline(502, 3, 11, 8, 0.4F, 1.0F))
                .push(buildEffectTimeline(502, 4, 11, 8, 0.4F, 1.0F))
                .push(createAlphaAnimation(16, 1))

                .beginSequence()
                    .pushPause(0.2F)
                    .beginParallel()
                        .push(createMoveAnimation(16, 2, 0.016F, 0.032F, -1.0F, 0.0F, 1))
                    .end()
                .end()
            .end()

            .beginParallel()

                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(1, true))
                .push(createColorAnimation(16, 0.75F, 0.75F, 0.0F, 0))
                .push(tweenMaterialsForType(4, 0.75F, 0.0F, 0.025F, 0))
                .push(createAlphaAnimation(16, 0))

                .pushPause(0.6F)
            .end()

            .beginParallel()
            .end();

        // Start on the manager first, so the scene is handed a running timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
