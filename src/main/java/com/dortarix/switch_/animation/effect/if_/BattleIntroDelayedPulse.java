/*
 * Plays one fixed battle intro animation for the given party member. self() chains Universal Tween
 * Engine groups into one sequence, starts that sequence on the inherited tween manager and hands
 * it to the battle scene. Each beginParallel group starts only when the longest child of the group
 * before it has finished. A slide-in runs alone first. Then recoils, a delayed callback, effect
 * 221 and a group held back by 0.4 all run together. A last group takes colour and alpha back
 * down.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleIntroDelayedPulse extends BattleAnimation {

    /**
     * The user given here goes to BattleAnimation, and self() passes it to each hit-recoil call.
     */
    public BattleIntroDelayedPulse(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4F))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1455, 1, 14, 0.0F, 0.859375F, user))
                .push(createHitRecoilAnimation((short) 1450, 2, 14, 0.0F, 0.546875F, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 14, 1666.6666F, 0.0F, user))
                .push(createDelayedCallback(2, 0, 0, 1000, 0.0F, 1280.0F))
                .push(playAutoEffect(221))
                .push(buildEffectTimeline(221, 0, 9, 11, 0.5F, 1.0F))
                .beginSequence()
                .pushPause(0.4F)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createColorAnimation(16, 1.0F, 0.0F, 0.625F, 30735))
                .push(createReturnAnimation(0.4F))
                .push(createMoveAnimation(16, 2, 0.016F, 0.032F, 0.19995117F, 0.0F, 6))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createColorAnimation(16, 1.0F, 0.625F, 0.0F, 30735))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        // start() builds the timeline and gives it to the manager, and Timeline refuses any push
        // after start, so all building must stay above this line.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // The result comes from BattleAnimation.self(), which runs after the timeline is already
        // running and registered.
        return super.self();
    }

}
