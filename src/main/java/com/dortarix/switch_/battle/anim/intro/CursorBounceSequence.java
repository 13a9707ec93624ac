/*
 * Builds and starts a tween timeline with one long opening stage and a closing stage. The opening
 * stage fires effect 610, several recoils and a colour rise on 14 at once, then brings in slide-in
 * 1 and the tweens on 16 through delayed branches. The closing stage fades both 14 and 16 and
 * returns.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class CursorBounceSequence extends BattleAnimation {

    public CursorBounceSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Both nested sequences start with their stage, so their groups begin 1.4 s and 1.8 s into
        // it. At 1.4 s colour 14 falls from 0.75 to 0.0 and slide-in 1 starts. At 1.8 s colour 16
        // rises from 0.0 to 0.75 together with effect 610 index 1 and a move. The stage cannot end
        // before the 1.8 s branch has run. The closing stage lowers colour 16 again and sets alpha
        // 14 and alpha 16 to 0, undoing the alpha 1 set earlier.
        mainTimeline = Timeline.createSequence()
            // GROUP: All initial items start at 0s
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 0))
                .push(createColorAnimation(14, 1.75f, 0.0f, 0.75f, 13311))
                .push(createHitRecoilAnimation((short) 1445, 1, 14, 166.66667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1000.0f, 0.0f, user))
                .push(createDelayedCallback(1, 0, -1000, 3000, 160.0f, 640.0f))
                .push(createHitRecoilAnimation((short) 1505, 1, 14, 1000.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1458, 2, 14, 333.33334f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1458, 2, 14, 666.6667f, 0.859375f, user))
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(610))
                .push(buildEffectTimeline(610, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(610, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(610, 3, 9, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(1.4f)
                    .beginParallel()
                        .push(createColorAnimation(14, 0.5f, 0.75f, 0.0f, 13311))
                        .push(createSlideInAnimation(1, 0.8f))
                        .push(createHitRecoilAnimation((short) 1458, 2, 16, 666.6667f, 0.9375f, user))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.8f)
                    .beginParallel()
                        .push(createColorAnimation(16, 0.5f, 0.0f, 0.75f, 13311))
                        .push(buildEffectTimeline(610, 1, 11, 8, 0.5f, 1.0f))
                        .push(createAlphaAnimation(16, 1))
                        .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0.0f, 6))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createColorAnimation(16, 0.5f, 0.75f, 0.0f, 13311))
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0))
            .end()
            // GROUP: empty
            .beginParallel()
            .end();

        // Start only after the chain is complete, because the tween library refuses pushes once a
        // timeline has started.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
