/*
 * Builds and starts a battle animation for the given party member: a slide-in with argument 1, a
 * main stage of recoils, effect tracks and a paused alpha-and-scale branch, then a
 * return-and-alpha group and an empty parallel group. The main stage opens with two recoils at
 * fourth argument 0. Eight 1475 recoils follow, alternating their second argument between 1 and 2.
 * Three effect tracks of 618 run from the start of the stage.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class StepRowSequence extends BattleAnimation {

    public StepRowSequence(final PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // The eight 1475 recoils use fourth arguments from 3000.0f / 3 = 1000 to 4750.0f / 3
        // (about 1583.33) in steps of 250.0f / 3, with factor 115.0f / 128 = 0.8984375. The paused
        // branch begins its alpha and scale tweens 1.2 into the main stage, and the stage ends
        // only when its longest child has finished.
        this.mainTimeline = Timeline.createSequence()
            .beginParallel().push(createSlideInAnimation(1, 0.4f)).end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1476, 1, 16, 0.0f, 60.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1455, 2, 16, 0.0f, 45.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1475, 1, 16, 3000.0f / 3, 115.0f / 128, this.user))
                .push(createHitRecoilAnimation((short) 1475, 2, 16, 3250.0f / 3, 115.0f / 128, this.user))
                .push(createHitRecoilAnimation((short) 1475, 1, 16, 3500.0f / 3, 115.0f / 128, this.user))
                .push(createHitRecoilAnimation((short) 1475, 2, 16, 3750.0f / 3, 115.0f / 128, this.user))
                .push(createHitRecoilAnimation((short) 1475, 1, 16, 4000.0f / 3, 115.0f / 128, this.user))
                .push(createHitRecoilAnimation((short) 1475, 2, 16, 4250.0f / 3, 115.0f / 128, this.user))
                .push(createHitRecoilAnimation((short) 1475, 1, 16, 4500.0f / 3, 115.0f / 128, this.user))
                .push(createHitRecoilAnimation((short) 1475, 2, 16, 4750.0f / 3, 115.0f / 128, this.user))
                .push(playAutoEffect(618))
                .push(buildEffectTimeline(618, 0, 11, 8, 1.0f / 2, 1.0f))
                .push(buildEffectTimeline(618, 1, 11, 8, 1.0f / 2, 1.0f))
                .push(buildEffectTimeline(618, 2, 11, 8, 1.0f / 2, 1.0f))
                .beginSequence()
                    .pushPause(1.2f)
                    .beginParallel()
                        .push(createAlphaAnimation(16, 1))
                        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 7))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel().end()
        ;

        // Registering with the tween manager lets its updates drive the timeline, which is then
        // handed to the battle scene.
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
