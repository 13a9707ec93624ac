/*
 * Builds and starts a battle animation timeline in seven sequential groups. They are a 0.6 pause,
 * a hit-recoil with scale, a move-and-hit group whose effect 421 starts late, an alpha rise held
 * for at least 0.6, a second effect with a burst of hits, a fade held for at least 0.6, and an
 * empty group.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SpiralSwirlAnimation extends BattleAnimation {


    public SpiralSwirlAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In the third group, the second scale, playAutoEffect(421) and effect index 0 sit behind
        // a 0.6 pause, so the effect starts 0.6 in rather than with its group. In the fifth group,
        // three hit-recoil calls and a move start 0.4 in, with the hits spaced by fourth arguments
        // 0, 83.33 and 166.67. A pause pushed into a parallel group sets a minimum length for that
        // group.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1478, 2, 14, 0.0f, 0.9375f, user))
                .push(createScaleAnimation(14,1,0.016f,0.128f,0.6999512f,0.5f,1))
                .end().beginParallel()
                .push(createMoveAnimation(14,2,0.0f,0.032f,0.30004883f,0.0f,6))
                .push(createHitRecoilAnimation((short) 1867, 2, 14, 166.66667f, 0.546875f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 14, 666.6667f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 1849, 1, 14, 533.3333f, 0.546875f, user))
                .beginSequence().pushPause(0.6f)
                .beginParallel().push(createScaleAnimation(14,1,0.016f,0.128f,1.0f,1.0f,1))
                .push(playAutoEffect(421))
                .push(buildEffectTimeline(421,0,9,8,0.4f,1.0f))
                .end().end().end()
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(buildEffectTimeline(421, 1, 11,8,0.4f, 1.0f))
                .beginSequence().pushPause(0.4f).beginParallel()
                .push(createHitRecoilAnimation((short) 1420, 1, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 83.333336f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1420, 1, 16, 166.66667f, 0.9375f, user))
                .push(createMoveAnimation(16,2,0.0f,0.032f,0.30004883f,0.0f,6))
                .end().end().end()
                .beginParallel()
                .pushPause(0.6f)
                .push(createAlphaAnimation(16,0))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
