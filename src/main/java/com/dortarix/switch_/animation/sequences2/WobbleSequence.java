/*
 * Builds and starts a battle animation for the given party member in which the slide-in shares its
 * group with the whole main stage. That leaves only that group, an alpha-and-return group and an
 * empty parallel group. The main group runs the slide-in, an alpha tween, four recoils, two auto
 * effects (398 and 399) with two tracks each, and two paused move branches together.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WobbleSequence extends BattleAnimation {

    public WobbleSequence(final PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // The two move branches pass identical arguments but start 0.2 and 0.72 into the group, so
        // the second move begins 0.52 after the first. The recoils come in pairs sharing a fourth
        // argument: 750.0f / 3 = 250 and 1750.0f / 3 (about 583.33). Because the slide-in runs in
        // parallel here, the other tweens begin without waiting for it to finish.
        this.mainTimeline = Timeline.createSequence()
            .beginParallel().push(createSlideInAnimation(1, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 1436, 1, 16, 750.0f / 3, 60.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 750.0f / 3, 60.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1436, 1, 16, 1750.0f / 3, 60.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 1750.0f / 3, 60.0f / 64, this.user))
                .push(playAutoEffect(398)).push(playAutoEffect(399))
                .push(buildEffectTimeline(398, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(398, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(399, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(399, 1, 11, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                        .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0.0f, 3))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.72f)
                    .beginParallel()
                        .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0.0f, 3))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel().end()
        ;

        // Registering with the tween manager makes its updates advance the timeline, which is then
        // set on the battle scene.
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
