/*
 * Builds a tween timeline for the given PartyPokemon, starts it on the tween manager and hands it
 * to the battle scene, then returns the superclass self() result. The sequence has a lone
 * slide-in, then one parallel block with no pauses, so all its recoil, callback, effect, alpha and
 * scale tweens begin at the same moment, then a block that fades alpha and returns.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PopInIntro extends BattleAnimation {
    public PopInIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Any offset inside the second block has to come from the helper arguments, because that
        // block holds no pauses. The four buildEffectTimeline calls differ only in their second
        // argument, 0 to 3.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1425, 1, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 16, 500f, 0f, user))
                .push(createDelayedCallback(1, 0, 0, 3000, 0f, 480f))
                .push(createDelayedCallback(1, 1, 120, 0, 320f, 160f))
                .push(createHitRecoilAnimation((short) 1424, 1, 16, 500f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 500f, 0.859375f, user))
                .push(playAutoEffect(585))
                .push(buildEffectTimeline(585, 0, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(585, 1, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(585, 2, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(585, 3, 11, 8, 0.5f, 1f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.064f, 0.30004883f, -0.30004883f, 1))
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
                .end()
        ;

        // Start on the tween manager and hand the timeline to the battle scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // The superclass result is taken only after the timeline is started and registered with
        // the scene.
        return super.self();
    }
}
