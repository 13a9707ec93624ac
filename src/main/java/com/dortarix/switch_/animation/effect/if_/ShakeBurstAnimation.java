/*
 * Runs a short tween sequence for the given party member and gives it to the battle scene. It
 * fades in with a material tween, then runs two recoil-and-scale steps on 14. A final step
 * restores scale, reverses the material tween and fades 14 out.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShakeBurstAnimation extends BattleAnimation {
    public ShakeBurstAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The 0.6 s pauses sit inside parallel groups, so they delay nothing beside them; they
        // only make the first and last groups last at least 0.6 s. As a result, the alpha fade to
        // 0 starts together with the scale reset, not after the pause.
        mainTimeline = Timeline.createSequence().beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(tweenMaterialsForType(4, 0f, 0.625f, 0.05f, 0))
                .pushPause(0.6f)
                .end().beginParallel()
                .push(createHitRecoilAnimation((short) 1708, 1, 14, 0f, 0.9375f, user))
                .push(createScaleAnimation(14, 2, 0.016f, 0.096f, 0.8000488f, -0.39990234f, 1))
                .end().beginParallel()
                .push(createHitRecoilAnimation((short) 1708, 2, 14, 0f, 0.9375f, user))
                .push(createScaleAnimation(14, 2, 0.016f, 0.096f, -0.19995117f, 0.39990234f, 1))
                .end().beginParallel()
                .push(createScaleAnimation(14, 1, 0.016f, 0.064f, 1f, 1f, 1))
                .push(tweenMaterialsForType(4, 0.625f, 0, 0.05f, 0))
                .pushPause(0.6f)
                .push(createAlphaAnimation(14, 0))
                .end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
