/*
 * Runs one long tween-engine timeline for a party member in which nearly everything sits in a
 * single parallel block, with timed nested sequences staging the later parts. Unlike the sequences
 * that end in a separate closing block, this one runs its material reversal, colour reversal,
 * alpha fade and return inside that main block. self() builds the timeline, starts it on the tween
 * manager and sets it as the battle scene's action timeline before returning the superclass
 * result.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class GlowSequence extends BattleAnimation {

    public GlowSequence(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // Each nested sequence starts with the main block and waits only for its own pause, so its
        // group begins that many units after the block opens: 0.6, 1.4, 1.8, 3.4, 3.7 and 4.3. The
        // offsets do not add up, so the 4.3 group starts 0.6 after the 3.7 group, since 4.3 minus
        // 3.7 is 0.6. The block ends when its longest child ends. The colour calls carrying 22912
        // come in pairs with their two middle values swapped: target 14 at 0 and target 16 at 3.7
        // are both reversed at 4.3.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 2006, 1, 14, 0.0F, 0.9921875F, user))
                .push(createDelayedCallback(1, 1, 127, 0, 640.0F, 320.0F))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1000.0F, 0.0F, user))
                .push(createHitRecoilAnimation((short) 1976, 2, 14, 833.3333F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short) 1590, 1, 14, 1333.3334F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short) 1995, 2, 16, 2166.6667F, 0.9921875F, user))
                .push(createDelayedCallback(2, 1, 0, 127, 2080.0F, 160.0F))
                .push(createSlideInAnimation(0, 0.8F))
                .push(tweenMaterialsForType(4, 0.0F, 0.75F, 0.05F, 0))
                .push(createColorAnimation(14, 0.5F, 0.0F, 0.75F, 22912))
                .push(playAutoEffect(731))
                .push(buildEffectTimeline(731, 4, 9, 8, 0.75F, 1.0F))
                .beginSequence()
                .pushPause(0.6F)
                .beginParallel()
                .push(buildEffectTimeline(731, 4, 9, 8, 0.75F, 1.0F))
                .push(buildEffectTimeline(731, 0, 9, 8, 0.75F, 1.0F))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.4F)
                .beginParallel()
                .push(createMoveAnimation(14, 1, 0.016F, 0.384F, 0.0F, 12.0F, 0))
                .push(buildEffectTimeline(731, 3, 9, 8, 0.25F, 1.0F))
                .push(buildEffectTimeline(731, 1, 9, 8, 0.25F, 1.0F))
                .push(buildEffectTimeline(731, 6, 9, 8, 0.75F, 1.0F))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.8F)
                .beginParallel()
                .push(createVisibilityAnimation(14, 3))
                .push(buildEffectTimeline(731, 4, 0, 0, 2.5F, 1.0F))
                .push(buildEffectTimeline(731, 7, 0, 0, 2.5F, 1.0F))
                .end()
                .end()
                .beginSequence()
                .pushPause(3.4F)
                .beginParallel()
                .push(buildEffectTimeline(731, 2, 2, 0, 0.0F, 1.0F))
                .push(createSlideInAnimation(1, 0.3F))
                .push(createHitRecoilAnimation((short)1816, 1, 16, 0.0F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short)1981, 2, 16, 333.33334F, 0.9921875F, user))
                .end()
                .end()
                .beginSequence()
                .pushPause(3.7F)
                .beginParallel()
                .push(createColorAnimation(16, 0.5F, 0.0F, 0.75F, 22912))
                .push(createScaleAnimation(16, 2, 0.016F, 0.064F, 0.30004883F, -0.30004883F, 1))
                .push(createMoveAnimation(16, 2, 0.016F, 0.016F, 0.5F, 0.0F, 12))
                .push(buildEffectTimeline(731, 3, 11, 8, 0.25F, 1.0F))
                .push(buildEffectTimeline(731, 5, 11, 8, 0.75F, 1.0F))
                .push(buildEffectTimeline(731, 1, 11, 8, 0.75F, 1.0F))
                .push(createAlphaAnimation(16, 1))
                .push(createVisibilityAnimation(14, 4))
                .push(createMoveAnimation(14, 5, 0.016F, 0.128F, 0.0F, 0.0F, 0))
                .end()
                .end()
                .beginSequence()
                .pushPause(4.3F)
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.75F, 0.0F, 0.05F, 0))
                .push(createColorAnimation(14, 0.5F, 0.75F, 0.0F, 22912))
                .push(createColorAnimation(16, 0.5F, 0.75F, 0.0F, 22912))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4F))
                .end()
                .end()
                .end()
                .beginParallel()
                .end();

        // The timeline is started under the tween manager first and only then handed to the battle
        // scene, so the scene receives a timeline that is already running.
        this.mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
