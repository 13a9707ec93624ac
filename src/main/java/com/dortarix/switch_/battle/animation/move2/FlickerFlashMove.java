/*
 * Builds and starts a timeline of eight parallel blocks played one after another, then stores it
 * on the battle scene. Two opening pairs of material tweens on type 4 each carry one recoil. A
 * slide-in follows, then a block combining effect 376, a scale tween and two more recoils. A
 * return tween and an empty block close it.
 */
package com.dortarix.switch_.battle.animation.move2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Relies only on the mainTimeline, battleScene and user members it inherits.
 */
public class FlickerFlashMove extends BattleAnimation {

    public FlickerFlashMove(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The four tweenMaterialsForType(4, ...) calls alternate their second and third arguments
        // as 0, 1 then 1, 0, twice. Because each sits in its own parallel block of the outer
        // sequence, each flip starts only after the previous one ends. The three
        // buildEffectTimeline calls share the first argument 376 with playAutoEffect and differ
        // only in the second argument: 0, 1 and 2.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0, 1, 0.0250f, 0))
                .push(createHitRecoilAnimation((short) 1485, 1, 16, 0, 0.78125f, user))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 1, 0, 0.0250f, 0))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0, 1, 0.0250f, 0))
                .push(createHitRecoilAnimation((short) 1485, 2, 16, 0, 0.78125f, user))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 1, 0, 0.0250f, 0))
                .end()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(playAutoEffect(376))
                .push(buildEffectTimeline(376, 0, 11, 8, 0.5f, 1))
                .push(buildEffectTimeline(376, 1, 11, 8, 0.5f, 1))
                .push(buildEffectTimeline(376, 2, 11, 8, 0.5f, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.016f, 0.100097656f, -0.100097656f, 4))
                .push(createHitRecoilAnimation((short) 1423, 1, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 0f, 0.859375f, user))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();

        // Starts the finished timeline on the manager. Nothing may be pushed onto the chain after
        // this point.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
