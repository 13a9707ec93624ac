/*
 * Offers two entry points, chain() and self(), that each build a different tween-engine timeline
 * into the same inherited mainTimeline field. Each one starts its timeline on the tween manager
 * and passes it to the battle scene. It then returns the superclass's method of the same name.
 * Because both assign the same field, whichever was called last leaves its timeline in
 * mainTimeline. Every step of a sequence waits for the longest member of the step before it, so
 * the closing return animation always follows the effects it comes after.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DoubleStrikeAnimation extends BattleAnimation {
    public DoubleStrikeAnimation(PartyPokemon creator) {
        super(creator);
    }

    /**
     * Plays a short version made of one parallel group, then createReturnAnimation, then an empty
     * group. Staggering within the group comes from two nested sequences that delay their members
     * by 0.12 and 0.2 after the timeline starts.
     */
    @Override
    public BattleAnimation chain() {
        // At 0 the hits, slide-in and effect indices 0 and 1 begin together. Effect index 2
        // follows at 0.12. Indices 1 and 0 run again at 0.2, together with the move and scale
        // calls. In the scale call, the fifth and sixth values are negatives of each other
        // (0.19995117f and -0.19995117f).
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x05A0, 1, 14, 0f, 0.546875f, user))
                .push(createHitRecoilAnimation((short) 0x07F4, 2, 14, 0f, 0.9921875f, user))
                .push(createSlideInAnimation(0, 0.4f))
                .push(playAutoEffect(0x2D4))
                .push(buildEffectTimeline(0x2D4, 0, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x2D4, 1, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x2D4, 0, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x2D4, 1, 9, 8, 0.5f, 1f))
                .beginSequence()
                .pushPause(0.12f)
                .beginParallel()
                .push(buildEffectTimeline(0x2D4, 2, 9, 8, 0.5f, 1f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.2f)
                .beginParallel()
                .push(buildEffectTimeline(0x2D4, 1, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x2D4, 0, 9, 8, 0.5f, 1f))
                .push(createMoveAnimation(14, 2, 0f, 0.032f, 0.19995117f, 0f, 16))
                .push(createScaleAnimation(14, 2, 0f, 0.32f, 0.19995117f, -0.19995117f, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.chain();
    }

    /**
     * Plays the full version in four steps plus an empty one. The second step's colour and effect
     * index 2 are delayed 0.4 by a nested sequence. The last real step restores the flags, colour
     * and alpha and runs the return animation.
     */
    @Override
    public BattleAnimation self() {
        // createSetFlagTween gets index 2 with true and index 0 with false in step one, and index
        // 1 with false in step two. Step four sets 0 and 1 back to true. The materials value runs
        // as a chain whose steps each start where the last ended: 0→1 in step one, 1→0.375 in step
        // two, 0.375→1 in step three, 1→0 in step four. The colour goes 0→0.5 at 0.4 into step two
        // and 0.5→0 in step four. Alpha goes 1→0 across steps three and four.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createBackgroundTween(24))
                .push(createSetFlagTween(2, true))
                .push(tweenMaterialsForType(4, 0f, 1f, 0.075f, 0))
                .push(createHitRecoilAnimation((short) 0x0767, 2, 14, 0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x0794, 1, 14, 0f, 0.9921875f, user))
                .push(createSlideInAnimation(0, 0.4f))
                .push(playAutoEffect(0x2D5))
                .push(buildEffectTimeline(0x2D5, 0, 9, 8, 0.5f, 1f))
                .push(playAutoEffect(0x2CC))
                .push(buildEffectTimeline(0x2CC, 0, 9, 8, 0.5f, 1f))
                .push(createScaleAnimation(14, 2, 0f, 0.32f, 0.30004883f, -0.30004883f, 1))
                .push(createSetFlagTween(0, false))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x05A0, 1, 16, 0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x05A9, 2, 16, 416.66666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x05A9, 2, 16, 833.3333f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 0x05A9, 2, 16, 1250f, 0.3125f, user))
                .push(createHitRecoilAnimation((short) 0x05A9, 2, 16, 1666.6666f, 0.15625f, user))
                .push(createHitRecoilAnimation((short) 0x05D0, 1, 16, 666.6667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x05D0, 1, 16, 1166.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x05EC, 0, 16, 0f, 0.625f, user))
                .push(createSlideInAnimation(1, 0.4f))
                .push(buildEffectTimeline(0x2CC, 5, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x2CC, 6, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x2CC, 7, 11, 8, 0.5f, 1f))
                .push(createSetFlagTween(1, false))
                .push(tweenMaterialsForType(4, 1f, 0.375f, 0.075f, 0))
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createColorAnimation(16, 0.75f, 0f, 0.5f, 0x7FFF))
                .push(buildEffectTimeline(0x2CC, 2, 11, 8, 0.5f, 1f))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.375f, 1f, 0.075f, 0))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0, 0.032f, 0.100097656f, -0.100097656f, 1))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 1f, 0f, 0.075f, 0))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(1, true))
                .push(createColorAnimation(16, 0.75f, 0.5f, 0f, 0x7FFF))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
