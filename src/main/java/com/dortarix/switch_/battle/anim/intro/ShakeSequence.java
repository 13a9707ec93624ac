/*
 * Runs a staged tween-engine timeline for one party member. A short opening step holds the slide
 * and type 2 material tween, and one parallel block carries the rest through timed nested
 * sequences, including the alpha fade, the return and the material reversal. self() starts the
 * timeline on the tween manager and registers it with the battle scene before returning the
 * superclass result.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ShakeSequence extends BattleAnimation {

    public ShakeSequence(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // The nested groups begin 1.2, 1.6, 2.0, 2.4 and 2.6 after the main block opens, each
        // counted from the block's start. So the return at 2.4 follows the alpha fade and scale at
        // 2.0 by 0.4, and the material reversal at 2.6 trails the return by 0.2. Effect 687 index
        // 5 is built twice, at 0 with 9 and 8 and at 1.2 with 9 and 11.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4F))
                .push(tweenMaterialsForType(2, 0.0F, 0.75F, 0.125F, 0))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1589, 1, 14, 0.0F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short)1522, 2, 14, 0.0F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short)1447, 2, 14, 1166.6666F, 0.9921875F, user))
                .push(playAutoEffect(687))
                .push(buildEffectTimeline(687, 2, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(687, 5, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(687, 3, 9, 8, 0.5F, 1.0F))
                .push(createAlphaAnimation(16, 1))
                .beginSequence()
                .pushPause(1.2F)
                .beginParallel()
                .push(buildEffectTimeline(687, 4, 9, 11, 0.5F, 1.0F))
                .push(buildEffectTimeline(687, 5, 9, 11, 0.5F, 1.0F))
                .push(createSlideInAnimation(1, 0.4F))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.6F)
                .beginParallel()
                .push(buildEffectTimeline(687, 6, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(687, 0, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(687, 1, 11, 8, 0.5F, 1.0F))
                .push(createHitRecoilAnimation((short)1522, 1, 16, 0.0F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short)1420, 2, 16, 0.0F, 0.9921875F, user))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.0F)
                .beginParallel()
                .push(createScaleAnimation(16, 2, 0.0F, 0.048F, 0.100097656F, -0.100097656F, 8))
                .push(createAlphaAnimation(16, 0))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.4F)
                .beginParallel()
                .push(createReturnAnimation(0.25F))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.6F)
                .beginParallel()
                .push(tweenMaterialsForType(2, 0.75F, 0.0F, 0.125F, 0))
                .end()
                .end()
                .end()
                .beginParallel()
                .end();

        this.mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
