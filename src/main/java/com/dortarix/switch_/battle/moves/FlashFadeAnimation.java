/*
 * Builds and starts the tween timeline for one move animation. The slide-in runs first, then a
 * burst of recoils and effect 547 layers, then a fade-out together with the return. The finished
 * timeline is handed to the battle scene as its action timeline.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FlashFadeAnimation extends BattleAnimation {
    public FlashFadeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The slide-in has a group of its own, so every recoil and effect call waits for it to
        // end. Recoils 1422 and 1424 come in pairs that share a fourth argument, first 166.66667
        // and then 333.33334, so each pair starts together. The nested sequence starts the
        // six-count move tween 0.4s into the second group.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1421, 1, 16, 0.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short)1422, 1, 16, 166.66667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1424, 2, 16, 166.66667f, 0.546875f, user))
                .push(createHitRecoilAnimation((short)1422, 2, 16, 333.33334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1424, 1, 16, 333.33334f, 0.546875f, user))
                .push(playAutoEffect(547))
                .push(buildEffectTimeline(547, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(547, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(547, 2, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(547, 3, 11, 8, 0.5f, 1.0f))
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createMoveAnimation(16, 2, 0.016f, 0.016f, 0.19995117f, 0.0f, 6))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        // The timeline advances only when the inherited tween manager is updated; starting it here
        // does not play it synchronously.
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
