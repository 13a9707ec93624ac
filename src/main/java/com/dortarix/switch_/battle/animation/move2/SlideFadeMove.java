/*
 * Builds a move timeline that opens with a slide-in and a material tween on type 2, runs one large
 * parallel block, then closes by returning, reversing the material tween and fading alpha. The
 * large block fires effect 245 and repeats the same layer-0 effect timeline on a fixed stagger
 * before later layers, an alpha rise and a scale tween. An empty block ends the sequence, and the
 * started timeline goes to the battle scene.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Relies entirely on inherited members. It keeps nothing between calls besides what self() writes
 * to mainTimeline.
 */
public class SlideFadeMove extends BattleAnimation {

    public SlideFadeMove(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In the main block, the fourth recoil arguments are 0, 2500f / 3 ≈ 833.3, 1500 and 1500.
        // The layer-0 buildEffectTimeline(245, 0, 9, 11, 0.5f, 1) is pushed once directly and then
        // inside seven nested sequences paused 0.02 through 0.14, so eight identical copies start
        // 0.02 apart. At 0.16 a slide-in with 1 and layers 2, 3 and 1 begin. At 0.96 the alpha
        // rise and scale begin, and the closing block waits for whichever child ends last. The
        // closing tweenMaterialsForType(2, 0.8125f, 0, 0.05f, 0) mirrors the opening 0 → 0.8125
        // call with the same 0.05, so edit the two together to keep them mirrored.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.3f))
                .push(tweenMaterialsForType(2, 0, 0.8125f, 0.05f, 0))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1410, 1, 14, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1445, 2, 16, 2500f / 3, 0.546875f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 1500, 0f, user))
                .push(createHitRecoilAnimation((short) 1441, 2, 16, 1500, 0.9375f, user))
                .push(playAutoEffect(245))
                .push(buildEffectTimeline(245, 0, 9, 11, 0.5f, 1))
                .beginSequence()
                .pushPause(0.02f)
                .beginParallel()
                .push(buildEffectTimeline(245, 0, 9, 11, 0.5f, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.04f)
                .beginParallel()
                .push(buildEffectTimeline(245, 0, 9, 11, 0.5f, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.06f)
                .beginParallel()
                .push(buildEffectTimeline(245, 0, 9, 11, 0.5f, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.08f)
                .beginParallel()
                .push(buildEffectTimeline(245, 0, 9, 11, 0.5f, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.1f)
                .beginParallel()
                .push(buildEffectTimeline(245, 0, 9, 11, 0.5f, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.12f)
                .beginParallel()
                .push(buildEffectTimeline(245, 0, 9, 11, 0.5f, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.14f)
                .beginParallel()
                .push(buildEffectTimeline(245, 0, 9, 11, 0.5f, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.16f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.25f))
                .push(buildEffectTimeline(245, 2, 11, 8, 0.5f, 1))
                .push(buildEffectTimeline(245, 3, 11, 8, 0.5f, 1))
                .push(buildEffectTimeline(245, 1, 11, 8, 0.5f, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.96f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.288f, -0.30004883f, 0.100097656f, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(tweenMaterialsForType(2, 0.8125f, 0, 0.05f, 0))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        // Registers the finished timeline with the tween manager.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // Returns the base class result.
        return super.self();
    }
}
