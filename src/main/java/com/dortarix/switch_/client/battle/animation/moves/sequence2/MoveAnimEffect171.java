/*
 * Builds the timeline for effect 171 as three ordered steps: a color fade, a parallel burst of
 * effect, recoil, alpha and scale calls, and then a return and alpha step. The timeline is started
 * and registered with the battle scene.
 */
package com.dortarix.switch_.client.battle.animation.moves.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MoveAnimEffect171 extends BattleAnimation {
    public MoveAnimEffect171(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // A parallel step ends only when its longest child ends, so the return step waits for the
        // slowest of the middle step's seven tweens. The trailing empty step adds no time.
        mainTimeline =  Timeline.createSequence().beginParallel().push(createColorFade(1, 0.4f)).end().beginParallel().push(playAutoEffect(171)).push(buildEffectTimeline(171, 0, 11, 8, 0.5f, 1f)).push(buildEffectTimeline(171, 1, 11, 8, 0.5f, 1f)).push(buildEffectTimeline(171, 2, 11, 8, 0.5f, 1f)).push(createHitRecoilAnimation((short) 1424, 1, 16, 0f, 0.9375f, user)).push(createAlphaAnimation(16, 1)).push(createScaleAnimation(16, 2, 0.016f, 0.032f, -0.30004883f, 0.30004883f, 1)).end().beginParallel().push(createReturnAnimation(0.4f)).push(createAlphaAnimation(16, 0)).end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
