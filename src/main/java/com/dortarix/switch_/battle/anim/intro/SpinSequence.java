/*
 * Runs a tween-engine timeline for one party member in steps: an opening slide, a main parallel
 * block of effects, recoils and scale calls staged by nested pauses, and a closing return. self()
 * starts the timeline on the tween manager and registers it with the battle scene.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SpinSequence extends BattleAnimation {

    public SpinSequence(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // The return sits in its own later step, so it starts only after the longest child of the
        // main block has finished, including the alpha fade on 16 at 2.2. The nested groups open
        // 0.4, 1.8 and 2.2 after the main block starts. The two scale calls on 16 differ only in
        // their fourth and last arguments: 0.032 and 1 at 0.4, and 0.048 and 16 at 2.2.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4F))
                .end()
                .beginParallel()
                .push(playAutoEffect(656))
                .push(buildEffectTimeline(656, 2, 9, 8, 1.0F, 1.0F))
                .push(buildEffectTimeline(656, 5, 9, 8, 1.0F, 1.0F))
                .beginSequence()
                .pushPause(0.4F)
                .beginParallel()
                .push(buildEffectTimeline(656, 1, 9, 8, 0.75F, 1.0F))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.0F, 0.032F, 0.100097656F, -0.100097656F, 1))
                .push(createHitRecoilAnimation((short)1522, 1, 14, 0.0F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short)1427, 1, 14, 1166.6666F, 0.9921875F, user))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.8F)
                .beginParallel()
                .push(buildEffectTimeline(656, 0, 9, 11, 0.5F, 1.0F))
                .push(buildEffectTimeline(656, 3, 9, 11, 0.5F, 1.0F))
                .push(createSlideInAnimation(1, 0.4F))
                .push(buildEffectTimeline(656, 4, 11, 8, 0.5F, 1.0F))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.2F)
                .beginParallel()
                .push(createScaleAnimation(16, 2, 0.0F, 0.048F, 0.100097656F, -0.100097656F, 16))
                .push(createHitRecoilAnimation((short)1849, 2, 16, 0.0F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short)1522, 1, 16, 500.0F, 0.78125F, user))
                .push(createAlphaAnimation(16, 0))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4F))
                .end()
                .beginParallel()
                .end();

        this.mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
