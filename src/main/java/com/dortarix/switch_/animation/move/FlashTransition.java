/*
 * Plays one battle animation for the given party member as a Universal Tween Engine timeline built
 * in self(). The timeline is a sequence of parallel stages: every entry of a stage starts
 * together, and the next stage waits until the stage's longest entry ends. Once built, the
 * timeline is started on the inherited tween manager and handed to the battle scene, and the base
 * class's self() result is returned.
 */
package com.dortarix.switch_.animation.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FlashTransition extends BattleAnimation {

    public FlashTransition(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In stage two, a nested sequence's 0.8 pause holds back only the move and alpha group,
        // counted from the start of that stage. Each end() closes the innermost open group, so the
        // three end() calls in a row close that group, the nested sequence and stage two. Dropping
        // one would pull the later stages inside stage two.
        mainTimeline = Timeline.createSequence()
                .beginParallel().push(createSlideInAnimation(1, 0.4f)).end()

                .beginParallel()
                .push(createHitRecoilAnimation((short) 1717, 1, 16, 0.0f, 0.78125f, user))
                .push(createDelayedCallback(1, 0, 0, 2000, 160.0f, 1600.0f))
                .push(createDelayedCallback(1, 1, 70, 0, 800.0f, 1600.0f))
                .push(createHitRecoilAnimation((short) 1376, 1, 16, 2500.0f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 1497, 2, 16, 0.0f, 0.46875f, user))
                .push(createDelayedCallback(2, 0, 0, 2000, 160.0f, 1600.0f))
                .push(createDelayedCallback(2, 1, 60, 0, 800.0f, 1600.0f))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 2500.0f, 0.0f, user))
                .push(playAutoEffect(406))
                .push(buildEffectTimeline(406, 0, 11, 8, 0.125f, 1.0f))
                .push(buildEffectTimeline(406, 1, 11, 8, 0f, 1.0f))
                .beginSequence()
                .pushPause(0.8f)
                .beginParallel()
                .push(createMoveAnimation(16, 2, 0.016f, 0.048f, 1.0f, 0.0f, 4))
                .push(createAlphaAnimation(16, 1))
                .end()
                .end()
                .end()

                .beginParallel()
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
