/*
 * Defines two tween sequences for the given party member: chain() works on 14 and self() works on
 * 16. Each one stores its timeline in the shared mainTimeline, starts it on the tween manager and
 * registers it with the battle scene before deferring to the matching base method. Because both
 * write the same field, whichever method runs last leaves its timeline in mainTimeline.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TwoPhaseFadeAnimation extends BattleAnimation {
    public TwoPhaseFadeAnimation(PartyPokemon user) {
        super(user);
    }

    /**
     * The material tween with 4 rises from 0 to 0.8125 in the first group and falls back in the
     * third, both using 0.075. The color on 14 rises alongside the recoil and falls in the third
     * group. The 0.6 s pauses only set minimum group lengths.
     */
    @Override
    public BattleAnimation chain() {
        mainTimeline = Timeline.createSequence().beginParallel()
                .pushPause(0.6f)
                .push(tweenMaterialsForType(4, 0f, 0.8125f, 0.075f, 0))
                .end().beginParallel()
                .push(createHitRecoilAnimation((short) 1965, 1, 14, 0f, 0.8984375f, user))
                .push(createColorAnimation(14, 0.75f, 0f, 0.625f, 32767))
                .push(createMoveAnimation(14, 2, 0f, 0.064f, 0.5f, 0f, 3))
                .end().beginParallel()
                .push(createColorAnimation(14, 0.75f, 0.625f, 0f, 32767))
                .push(tweenMaterialsForType(4, 0.8125f, 0f, 0.075f, 0))
                .pushPause(0.6f)
                .end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        // Defers to the base chain() only after this timeline has been started and handed to the
        // scene.
        return super.chain();
    }

    @Override
    public BattleAnimation self() {
        // Unlike chain(), the fall of the material tween uses 0.025 rather than the 0.075 of its
        // rise. The color on 16 drops back 0.28 s into the second group, alongside a second move
        // call. The alpha raised in the first group is lowered only in the final group.
        mainTimeline = Timeline.createSequence().beginParallel()
                .pushPause(0.6f)
                .push(createMoveAnimation(16, 2, 0f, 0.032f, 0.30004883f, 0f, 12))
                .push(tweenMaterialsForType(4, 0f, 0.8125f, 0.075f, 0))
                .push(createHitRecoilAnimation((short) 1427, 0, 2, 0f, 0.9375f, user))
                .push(createAlphaAnimation(16, 1))
                .end().beginParallel()
                .push(createHitRecoilAnimation((short) 1536, 1, 16, 0f, 0.8984375f, user))
                .push(createScaleAnimation(16, 3, 0.032f, 0.032f, -0.39990234f, 0.39990234f, 1))
                .push(createColorAnimation(16, 0.75f, 0f, 0.625f, 32767))
                .push(createMoveAnimation(16, 2, 0f, 0.032f, 0.6999512f, 0f, 4))
                .beginSequence()
                .pushPause(0.28f)
                .beginParallel()
                .push(createColorAnimation(16, 0.75f, 0.625f, 0f, 32767))
                .push(createMoveAnimation(16, 2, 0f, 0.032f, 0.30004883f, 0f, 4))
                .end().end()
                .end().beginParallel()
                .push(tweenMaterialsForType(4, 0.8125f, 0f, 0.025f, 0))
                .pushPause(0.6f)
                .push(createAlphaAnimation(16, 0))
                .end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        // Defers to the base self() once this timeline is running and registered with the scene.
        return super.self();
    }
}
