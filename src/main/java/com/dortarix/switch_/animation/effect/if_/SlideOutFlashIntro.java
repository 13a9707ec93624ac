/*
 * Moves, scales and hides through timed calls, then runs a 268 effect for the PartyPokemon passed
 * in. self() builds these into the inherited mainTimeline, starts it on the inherited tween
 * manager, and registers it with the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SlideOutFlashIntro extends BattleAnimation {

    public SlideOutFlashIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Step one includes a 0.6 pause, so it lasts at least 0.6 even if its other calls end
        // sooner. In step two, the scale and a recoil call start at once and a move starts after
        // 0.06. After 0.22, a group runs two moves, the 268 effect, a visibility call and its own
        // 0.6 pause, so step two lasts at least 0.22 + 0.6 = 0.82. Step three swaps the middle
        // values of step one's material call.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(tweenMaterialsForType(2, 0.0f, 0.9375f, 0.025f, 0))
                .pushPause(0.6f)
                .push(createHitRecoilAnimation((short) 1487, 1, 14, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 833.3333f, 0.0f, user))
                .push(createDelayedCallback(1, 0, 0, 2000, 0.0f, 800.0f))
                .push(createDelayedCallback(1, 1, 120, 0, 480.0f, 320.0f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1721, 2, 14, 333.33334f, 0.5859375f, user))
                .push(createScaleAnimation(14, 1, 0.0f, 0.096f, 0.100097656f, 1.0f, 0))
                .beginSequence()
                    .pushPause(0.06f)
                    .beginParallel()
                        .push(createMoveAnimation(14, 2, 0.0f, 0.032f, 0.39990234f, 0.0f, 2))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.22f)
                    .beginParallel()
                        .push(createMoveAnimation(14, 1, 0.0f, 0.32f, 0.0f, 10.0f, 0))
                        .push(playAutoEffect(268))
                        .push(buildEffectTimeline(268, 0, 9, 8, 0.5f, 1.0f))
                        .push(createVisibilityAnimation(14, 3))
                        .push(createMoveAnimation(14, 5, 0.0f, 0.32f, 0.0f, 0.0f, 0))
                        .pushPause(0.6f)
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(2, 0.9375f, 0.0f, 0.025f, 0))
            .end()
            .beginParallel()
            .end();
        // The timeline is started before the scene receives it, so the scene gets a running
        // timeline.
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
