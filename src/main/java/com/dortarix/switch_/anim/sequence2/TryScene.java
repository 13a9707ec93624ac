/*
 * Plays a battle animation for the given party member on one tween-engine timeline. After a 0.6
 * pause, effect 166 starts with two recoils and one effect timeline. A nested sequence waits 0.4,
 * then adds the slide-in, three effect timelines, alpha 1, a scale tween and two more recoils. A
 * closing block returns and calls createAlphaAnimation(16, 0).
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TryScene extends BattleAnimation {

    public TryScene(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The slide-in runs 0.4 into the effect block rather than first, so it begins 1.0 after
        // the timeline starts: the 0.6 pause plus the 0.4 offset. The return waits for the longest
        // child of that block.
        mainTimeline = Timeline.createSequence()
                .beginParallel().pushPause(0.6f).end()
                .beginParallel()
                    .push(playAutoEffect(166))
                    .push(createHitRecoilAnimation((short) 1432, 1, 16, 166.66667f, 0,           user))
                    .push(createHitRecoilAnimation((short) 1430, 2, 16, 0,          240f / 256f, user))
                    .push(buildEffectTimeline(166, 0, 9, 11, 0.5f, 1f))
                    .beginSequence()
                        .pushPause(0.4f)
                        .beginParallel()
                            .push(createSlideInAnimation(1, 0.4f))
                            .push(buildEffectTimeline(166, 1, 11, 8, 0.5f, 1f))
                            .push(buildEffectTimeline(166, 2, 11, 8, 0.5f, 1f))
                            .push(buildEffectTimeline(166, 3, 11, 8, 0, 1f))
                            .push(createAlphaAnimation(16, 1))
                            .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                            .push(createHitRecoilAnimation((short) 1431, 1, 16, 250, 230f / 256f, user))
                            .push(createHitRecoilAnimation((short) 1433, 2, 16, 0,   240f / 256f, user))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createReturnAnimation(0.4f))
                    .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
