/*
 * Builds one move's battle animation as a tween-engine sequence: a long parallel stage, a short
 * closing stage and an empty group. In the long stage, nested sequences whose pauses set their
 * start times schedule repeated hits and bursts of effects. The closing stage reverses the colour
 * and alpha changes while the return runs. The timeline is started on the inherited tween manager
 * and given to battleScene.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MultiHitAnim extends BattleAnimation {
    public MultiHitAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // createSlideInAnimation sits inside stage one here, so it starts at 0 together with the
        // hits rather than before them. The hits come in pairs, 1489 with second argument 1 and
        // 1805 with 2, at 0, 466.67 and 916.67. Effect timelines of 0x2ac fire in triples at 0,
        // 0.3 and 0.6, using indices 4, 7, 1, then 5, 8, 2, then 3, 6, 0; the middle one of each
        // triple uses 0.125 instead of 0.25. Index 9 plays at 0.9 and again at 1.3. Alpha, scale
        // and the colour rise to 0.625 start at 0.6.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(playAutoEffect(0x2ac))
                .push(createSlideInAnimation(1, 0.25f))
                .push(createHitRecoilAnimation((short)1489, 1, 0x10, 0, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1805, 2, 0x10, 0, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1489, 1, 0x10, 466.66666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1805, 2, 0x10, 466.66666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1489, 1, 0x10, 916.6667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1805, 2, 0x10, 916.6667f, 0.9921875f, user))
                .push(buildEffectTimeline(0x2ac, 4, 0x0b, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x2ac, 7, 0x0b, 8, 0.125f, 1.0f))
                .push(buildEffectTimeline(0x2ac, 1, 0x0b, 8, 0.25f, 1.0f))
                .beginSequence()
                .pushPause(0.3f)
                .beginParallel()
                .push(buildEffectTimeline(0x2ac, 5, 0x0b, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x2ac, 8, 0x0b, 8, 0.125f, 1.0f))
                .push(buildEffectTimeline(0x2ac, 2, 0x0b, 8, 0.25f, 1.0f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(createAlphaAnimation(0x10, 1))
                .push(createScaleAnimation(0x10, 2, 0.016f, 0.032f, 0.30004883f, -0.100097656f, 6))
                .push(createColorAnimation(0x10, 0.75f, 0.0f, 0.625f, 31))
                .push(buildEffectTimeline(0x2ac, 3, 0x0b, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x2ac, 6, 0x0b, 8, 0.125f, 1.0f))
                .push(buildEffectTimeline(0x2ac, 0, 0x0b, 8, 0.25f, 1.0f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.9f)
                .beginParallel()
                .push(buildEffectTimeline(0x2ac, 9, 0x0b, 8, 0.5f, 1.0f))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.3f)
                .beginParallel()
                .push(buildEffectTimeline(0x2ac, 9, 0x0b, 8, 0.5f, 1.0f))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createColorAnimation(0x10, 0.75f, 0.625f, 0.0f, 31))
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(0x10, 0))
                .end()
                .beginParallel()
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
