/*
 * Plays a sequence that slides in and then runs a group of tracks together. The group has four
 * 0x5F5 recoils whose second argument alternates 1 and 2, three tracks of effect 353, alpha 1 and
 * a scale from +0.19995117 to -0.19995117. It then returns while fading alpha.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation that plays one fixed tween timeline.
 */
public class SlideBurst extends BattleAnimation {
    public SlideBurst(PartyPokemon user) { super(user); }

    @Override
    public BattleAnimation self() {
        // The four recoil calls share every argument except the second and fourth. The fourth
        // steps 0, 166.7, 333.3 and 500 (1000/6, 1000/3, 500). The return phase begins only when
        // the longest of the middle tracks ends, and alpha 14, raised there, is set back to 0 in
        // that return phase.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x00, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x5F5, 1, 14, 0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x5F5, 2, 14, 1000f / 6f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x5F5, 1, 14, 1000f / 3f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x5F5, 2, 14, 500f, 0.8984375f, user))
                .push(playAutoEffect(353))
                .push(buildEffectTimeline(353, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(353, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(353, 2, 9, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(14, 1))
                .push(createScaleAnimation(14, 2, 0.016f, 0.048f, 0.19995117f, -0.19995117f, 3))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(14, 0))
            .end()
            .beginParallel()
            .end();
        // Starting registers the timeline with the tween manager before the scene receives it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
