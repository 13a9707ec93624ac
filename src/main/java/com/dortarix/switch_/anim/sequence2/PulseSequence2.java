/*
 * Builds a pulse-style timeline for the given party member and starts it from self(). The first
 * group runs a slide-in call alone. The main group starts recoil calls, a material tween, one auto
 * effect and four effect timelines together, plus a nested block 0.16 in. The closing group
 * reverses the material tween and alpha, and the empty last group adds no time.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseSequence2 extends BattleAnimation {

    public PulseSequence2(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // playAutoEffect(165) is followed by buildEffectTimeline for indices 0 through 3 of the
        // same id, each pushed as its own child, so all four start with the group. The material
        // tween rises from 0 to 0.8125 over 0.025 here and falls from 0.8125 to 0 over 0.075 in
        // the closing group. The nested alpha 1 and scale calls begin 0.16 after the main group
        // starts, and the alpha is paired with the alpha 0 call at the end.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createSlideInAnimation(1, 0.400f))
            .end()
            .beginParallel()
            .push(createHitRecoilAnimation(                     (short) 1421, 2, 16, 0.000f, 0.9375f, user))
            .push(createHitRecoilAnimation(                     (short) 1424, 1, 16, 166.66667f, 0.703125f, user))
            .push(createHitRecoilAnimation(                     (short) 1475, 2, 16, 333.33334f, 0.9375f, user))
            .push(tweenMaterialsForType(4, 0, 0.8125f, 0.025f, 0))
            .push(playAutoEffect(                                 165))
            .push(buildEffectTimeline(                             165, 0, 11, 8, 0.500f, 1.000f))
            .push(buildEffectTimeline(                             165, 1, 11, 8, 0.500f, 1.000f))
            .push(buildEffectTimeline(                             165, 2, 11, 8, 0.500f, 1.000f))
            .push(buildEffectTimeline(                             165, 3, 11, 8, 0.500f, 1.000f))
            .beginSequence()
            .pushPause(0.160f)
            .beginParallel()
            .push(createAlphaAnimation(                         16, 1))
            .push(createScaleAnimation(                         16, 2, 0.016f, 0.032f, 0.399902344f, -0.199951172f, 4))
            .end()
            .end()
            .end()
            .beginParallel()
            .push(createAlphaAnimation(                         16, 0))
            .push(tweenMaterialsForType(4, 0.8125f, 0, 0.075f, 0))
            .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        // Starting on the inherited manager registers the timeline there, and the same object is
        // then given to battleScene.
        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
