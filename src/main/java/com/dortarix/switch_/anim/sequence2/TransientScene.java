/*
 * Plays a battle animation for the given party member on one tween-engine timeline with no
 * slide-in or return calls. Effect 305 starts at once with one effect timeline. A nested sequence
 * after 0.2 adds three recoils, three effect timelines and createAlphaAnimation(16, 1). Another
 * after 0.52 adds a scale tween. A final block calls createAlphaAnimation(16, 0).
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TransientScene extends BattleAnimation {

    public TransientScene(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Both nested sequences are offset from the start of the first block. The scale tween
        // therefore begins 0.32 after the 0.2 group (0.52 - 0.2), not 0.52 after it. Alpha 0 waits
        // for all of them to finish.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(playAutoEffect(305))
                    .push(buildEffectTimeline(305, 1, 9, 11, 0, 1f))
                    .beginSequence()
                        .pushPause(0.2f)
                        .beginParallel()
                            .push(createHitRecoilAnimation((short) 1421, 0, 14, 0,          220f / 256f, user))
                            .push(createHitRecoilAnimation((short) 1722, 2, 16, 333.33334f, 240f / 256f, user))
                            .push(createHitRecoilAnimation((short) 1420, 1, 16, 333.33334f, 100f / 256f, user))
                            .push(buildEffectTimeline(305, 0, 11, 8, 0.5f, 1f))
                            .push(buildEffectTimeline(305, 2, 11, 8, 0.5f, 1f))
                            .push(buildEffectTimeline(305, 3, 11, 8, 0.5f, 1f))
                            .push(createAlphaAnimation(16, 1))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.52f)
                        .beginParallel()
                            .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
