/*
 * Builds and starts a move animation with a single working phase. The type 4 material goes to
 * 0.1875 while recoil and callback steps for 1 and 3 and effect 280 run. A nested group 0.88 in
 * returns and takes the material back to 0, and an empty closing group follows.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ZoomFadeSequence extends BattleAnimation {

    public ZoomFadeSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Because the restore steps sit inside the main parallel rather than after it, they
        // overlap any recoil or effect tweens still running. First arguments 1 and 3 receive
        // identical pairs: recoil at 0 and 4000f/3 ≈ 1333.33, and callback arguments 120, 0, 800f,
        // 480f.
        mainTimeline = Timeline.createSequence()
                // Initialize:
                .beginParallel()
                    .push(tweenMaterialsForType(4, 0f, 0.1875f, 0.05f, 0))
                    .push(createHitRecoilAnimation((short) 1417, 1, 14, 0f, 15f / 16, user))
                    .push(createHitRecoilAnimation((short) 1376, 1, 14, 4000f / 3, 0f, user))
                    .push(createDelayedCallback(1, 1, 120, 0, 800f, 480f))
                    .push(createHitRecoilAnimation((short) 1418, 3, 14, 0f, 55f / 64, user))
                    .push(createHitRecoilAnimation((short) 1376, 3, 14, 4000f / 3, 0f, user))
                    .push(createDelayedCallback(3, 1, 120, 0, 800f, 480f))
                    .push(playAutoEffect(280))
                    .push(buildEffectTimeline(280, 0, 0, 8, 0.4f, 1f))
                    .push(buildEffectTimeline(280, 1, 0, 8, 0.4f, 1f))
                    // Deinitialize
                    .beginSequence()
                        .pushPause(.88f)
                        .beginParallel()
                            .push(createReturnAnimation(.8f))
                            .push(tweenMaterialsForType(4, 0.1875f, 0f, 0.05f, 0))
                        .end()
                    .end()
                .end()
                // End
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
