/*
 * Builds effect 199 in three steps: a fade, one parallel step holding four waves of recoil, effect
 * and scale calls at offsets 0, 0.4, 0.8 and 1.2, and a closing alpha step padded by a pause. The
 * timeline is started and set as the scene's action timeline.
 */
package com.dortarix.switch_.client.battle.animation.moves.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MoveAnimEffect199 extends BattleAnimation {
    public MoveAnimEffect199(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The four waves are sibling sequences inside one parallel block, each opening with its
        // own pushPause, so each is offset from the block's start rather than from the previous
        // wave. The 0.8 wave begins 0.8 in, not after the 0.4 wave finishes. The closing step runs
        // its alpha call beside a 0.6 pause, so it lasts at least 0.6 even if that tween is
        // shorter.
        mainTimeline = Timeline.createSequence().beginParallel().push(createColorFade(0, 0.6f)).end().beginParallel().push(createHitRecoilAnimation((short) 1420, 1, 16, 0f, 0.9375f, user)).push(createHitRecoilAnimation((short) 1420, 2, 16, 250f, 0.9375f, user)).push(playAutoEffect(199)).push(buildEffectTimeline(199, 0, 11, 8, 0.4f, 1f)).push(buildEffectTimeline(199, 2, 11, 8, 0.4f, 1f)).push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1)).beginSequence().pushPause(0.4f).beginParallel().push(createHitRecoilAnimation((short) 1420, 2, 16, 0f, 0.9375f, user)).push(createHitRecoilAnimation((short) 1420, 1, 16, 166.66667f, 0.9375f, user)).push(buildEffectTimeline(199, 0, 11, 8, 0.525f, 1f)).push(buildEffectTimeline(199, 1, 11, 8, 0.525f, 1f)).push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1)).end().end().beginSequence().pushPause(0.8f).beginParallel().push(createHitRecoilAnimation((short) 1420, 1, 16, 0f, 0.9375f, user)).push(createHitRecoilAnimation((short) 1420, 2, 16, 500f, 0.9375f, user)).push(buildEffectTimeline(199, 0, 11, 8, 0.275f, 1f)).push(buildEffectTimeline(199, 2, 11, 8, 0.275f, 1f)).push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1)).end().end().beginSequence().pushPause(1.2f).beginParallel().push(createHitRecoilAnimation((short) 1420, 2, 16, 0f, 0.9375f, user)).push(buildEffectTimeline(199, 0, 11, 8, 0.4f, 1f)).push(buildEffectTimeline(199, 1, 11, 8, 0.4f, 1f)).push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1)).push(createAlphaAnimation(16, 1)).end().end().end().beginParallel().push(createAlphaAnimation(16, 0)).pushPause(0.6f).end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // super.self() is reached only after the timeline is running and registered, and its
        // result is what callers receive.
        return super.self();
    }
}
