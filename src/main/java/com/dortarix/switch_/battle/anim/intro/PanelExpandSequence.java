/*
 * Builds and starts a two-stage tween timeline. The opening stage fires effect 524 indices 0 to 4,
 * a material rise and a row of scheduled recoils on 14, then brings in slide-in 1 and the tweens
 * on 16 from delayed branches. A closing stage reverses the material, colour and alpha changes and
 * returns.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PanelExpandSequence extends BattleAnimation {

    public PanelExpandSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Both nested sequences begin with the opening stage, so slide-in 1 starts at 3.0 s.
        // Effect 524 index 5, the colour rise on 16 and its move start at 3.4 s, 0.4 s later. The
        // stage cannot finish before the 3.4 s branch ends. Materials rise from 0.0 to 0.75 and
        // fall from 0.75 to 0.0, and colour 16 does the same across the two stages.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(524))
                .push(buildEffectTimeline(524, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(524, 3, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(524, 4, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(524, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(524, 1, 9, 8, 0.5f, 1.0f))
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 0))
                .push(createHitRecoilAnimation((short) 1497, 1, 14, 666.6667f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 2000.0f, 0.0f, user))
                .push(createDelayedCallback(1, 0, -2000, 2000, 0.0f, 1280.0f))
                .push(createHitRecoilAnimation((short) 1458, 2, 14, 1166.6666f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1458, 2, 14, 1500.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1683, 1, 14, 2166.6667f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1682, 2, 14, 2166.6667f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1458, 2, 16, 2916.6667f, 0.8984375f, user))
                .beginSequence()
                    .pushPause(3.0f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.4f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(3.4f)
                    .beginParallel()
                        .push(buildEffectTimeline(524, 5, 11, 8, 0.5f, 1.0f))
                        .push(createColorAnimation(16, 0.5f, 0.0f, 0.75f, 1023))
                        .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0.0f, 8))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createColorAnimation(16, 0.5f, 0.75f, 0.0f, 1023))
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0))
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(14, 0))
            .end()
            // GROUP: empty
            .beginParallel()
            .end();

        // Start only once the chain above is closed, because the tween library locks a timeline
        // when it starts.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
