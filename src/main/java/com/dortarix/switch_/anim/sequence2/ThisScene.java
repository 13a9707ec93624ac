/*
 * Plays a battle animation for the given party member on one tween-engine timeline. The main block
 * holds a slide-in, three recoils, createAlphaAnimation(14, 1), effect 172 with six effect
 * timelines and a delayed move. The second block holds createAlphaAnimation(14, 0) and the return.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ThisScene extends BattleAnimation {

    public ThisScene(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The effect timelines cover indexes 0 to 5, pushed in the order 1, 2, 3, 4, 0, 5. The
        // move waits 0.9 in its nested sequence, so it starts late in the block. The recoil fourth
        // arguments rise from 750 to 916.6667 to 1000. The return block waits for whichever child
        // ends last.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                    .push(createHitRecoilAnimation((short) 1421, 1, 16, 750,       240f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1701, 2, 16, 916.6667f, 254f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1423, 1, 16, 1000,      254f / 256f, user))
                    .push(createAlphaAnimation(14, 1))
                    .push(playAutoEffect(172))
                    .push(buildEffectTimeline(172, 1, 11, 8, 0.5f, 1f))
                    .push(buildEffectTimeline(172, 2, 11, 8, 0.5f, 1f))
                    .push(buildEffectTimeline(172, 3, 11, 8, 0.5f, 1f))
                    .push(buildEffectTimeline(172, 4, 11, 8, 0.5f, 1f))
                    .push(buildEffectTimeline(172, 0, 11, 8, 0.5f, 1f))
                    .push(buildEffectTimeline(172, 5, 11, 8, 0.5f, 1f))
                    .beginSequence()
                        .pushPause(0.9f)
                        .beginParallel()
                            .push(createMoveAnimation(16, 2, 0, 0.032f, 0.5f, 0f, 3))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(14, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
