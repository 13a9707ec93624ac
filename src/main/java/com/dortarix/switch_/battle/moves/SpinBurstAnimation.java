/*
 * Builds a move animation mostly in one parallel group: slide-in, effect 548, two
 * recoil-and-callback rounds and a colour pulse. A joint fade-out and return follow. The timeline
 * is started on the inherited tween manager and set as the battle scene's action timeline.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SpinBurstAnimation extends BattleAnimation {
    public SpinBurstAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The two rounds differ only in their second argument (1 and 2) and in the first 1480
        // recoil's start, 0 versus 500. Both 1376 recoils share 1833.3334. The first colour tween
        // passes 0.0f and 0.625f, and the one released after the nested 1.6s pause passes them
        // swapped, so the colour change runs again in reverse while alpha is 1.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(playAutoEffect(548))
                .push(createHitRecoilAnimation((short)1480, 1, 16, 0.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short)1376, 1, 16, 1833.3334f, 0.0f, user))
                .push(createDelayedCallback(1, 1, 110, 0, 1280.0f, 480.0f))
                .push(createHitRecoilAnimation((short)1480, 2, 16, 500.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short)1376, 2, 16, 1833.3334f, 0.0f, user))
                .push(createDelayedCallback(2, 1, 110, 0, 1280.0f, 480.0f))
                .push(buildEffectTimeline(548, 0, 11, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(548, 1, 11, 8, 0.25f, 1.0f))
                .push(createColorAnimation(16, 0.5f, 0.0f, 0.625f, 0))
                .push(createAlphaAnimation(16, 1))
                .beginSequence()
                .pushPause(1.6f)
                .beginParallel()
                .push(createColorAnimation(16, 0.5f, 0.625f, 0.0f, 0))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        // Start only after every push, since the started timeline is locked.
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
