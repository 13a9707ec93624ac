/*
 * Builds the user's chained animation as a four-group Tween Engine sequence, starts it on the
 * tween manager and sets it as the battle scene's action timeline. Group 0 starts effect 293 and
 * lasts at least 0.6. Group 1 starts three recoil tweens, eight effect timelines for 293 and a
 * delayed scale tween at the same moment. Group 2 holds for 0.6, and group 3 is empty.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ChainEffect extends BattleAnimation {

    public ChainEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The eight effect timelines step their second argument through 1, 0, 2, 3 twice. The
        // nested sequence waits 0.4 before its scale tween, so group 1 lasts at least 0.4 plus the
        // length of that tween.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(playAutoEffect(293))
                .pushPause(0.6f)
                .end()
                // timelineGroup 1 (parallel)
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1421, 1, 14, 166.66667f, 0.859375f, this.user))
                .push(createHitRecoilAnimation((short) 1575, 2, 14, 500f, 0.859375f, this.user))
                .push(createHitRecoilAnimation((short) 1693, 1, 14, 500f, 0.9375f, this.user))
                .push(buildEffectTimeline(293, 1, 9, 8, 0.4f, 1f))
                .push(buildEffectTimeline(293, 0, 9, 8, 0.4f, 1f))
                .push(buildEffectTimeline(293, 2, 9, 8, 0.4f, 1f))
                .push(buildEffectTimeline(293, 3, 9, 8, 0.4f, 1f))
                .push(buildEffectTimeline(293, 1, 9, 8, 0.4f, 1f))
                .push(buildEffectTimeline(293, 0, 9, 8, 0.4f, 1f))
                .push(buildEffectTimeline(293, 2, 9, 8, 0.4f, 1f))
                .push(buildEffectTimeline(293, 3, 9, 8, 0.4f, 1f))
                // nested sequence
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createScaleAnimation(14, 2, 0f, 0.128f, -0.19995117f, 0.19995117f, 1))
                .end()
                .end()
                .end()
                // timelineGroup 2 (parallel)
                .beginParallel()
                .pushPause(0.6f)
                .end()
                // timelineGroup 3 (parallel)
                .beginParallel()
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
