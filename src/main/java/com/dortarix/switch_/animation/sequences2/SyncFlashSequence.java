/*
 * Builds and starts a battle animation for the given party member. Here the second slide-in
 * (argument 1) is nested inside the main stage rather than given its own group. The main stage
 * starts one recoil and two effect tracks at once, runs the slide-in 0.8 in, and at 1.2 starts a
 * recoil, an alpha tween, two more effect tracks and a scale tween. An alpha-and-return group and
 * an empty parallel group end the sequence.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SyncFlashSequence extends BattleAnimation {

    public SyncFlashSequence(final PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // Because the slide-in branch and the 1.2 branch are siblings in one parallel group, they
        // overlap rather than wait on each other: at 0.4 length, the slide-in ends at 1.2, just as
        // the later branch starts. This scale call passes 0.048 where most siblings pass 0.032.
        this.mainTimeline = Timeline.createSequence()
            .beginParallel().push(createSlideInAnimation(0, 0.4f)).end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1876, 2, 14, 0.0f, 40.0f / 64, this.user))
                .push(playAutoEffect(534))
                .push(buildEffectTimeline(534, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(534, 1, 9, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.8f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.4f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.2f)
                    .beginParallel()
                        .push(createHitRecoilAnimation((short) 1686, 2, 16, 0.0f, 60.0f / 64, this.user))
                        .push(createAlphaAnimation(16, 1))
                        .push(buildEffectTimeline(534, 2, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(534, 3, 11, 8, 0.5f, 1.0f))
                        .push(createScaleAnimation(16, 2, 0.016f, 0.048f, -0.19995117f, 0.19995117f, 1))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel().end()
        ;

        // The timeline is registered with the tween manager before the battle scene receives it.
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
