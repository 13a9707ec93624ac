/*
 * Builds a three-stage tween sequence for the given party member and registers it with the battle
 * scene. First comes a slide-in. The middle group plays effect 552 with two recoil calls and, 0.6
 * s in, raises material, alpha and color values. The last group lowers the same three values and
 * runs the return step.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlideFadeAnimation extends BattleAnimation {
    public SlideFadeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each raising call in the nested block is matched in the next group by a call with the
        // same other arguments and its values reversed, including the 15855 passed to
        // tweenMaterialsForType. The lowering begins only once effect 552 and both recoil calls
        // have finished.
        mainTimeline = Timeline.createSequence().beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end().beginParallel()
                .push(createHitRecoilAnimation((short) 1517, 1, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1518, 2, 16, 750f, 0.703125f, user))
                .push(playAutoEffect(552))
                .push(buildEffectTimeline(552, 0, 11, 8, 0.5f, 1f))
                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(tweenMaterialsForType(4, 0f, 0.75f, 0.025f, 15855))
                .push(createAlphaAnimation(16, 1))
                .push(createColorAnimation(16, 0.25f, 0f, 0.625f, 0))
                .end()
                .end()
                .end().beginParallel()
                .push(createColorAnimation(16, 0.25f, 0.625f, 0f, 0))
                .push(createAlphaAnimation(16, 0))
                .push(tweenMaterialsForType(4, 0.75f, 0.f, 0.025f, 15855))
                .push(createReturnAnimation(0.4f))
                .end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
