/*
 * Builds and starts a battle animation for the given party member. It has a slide-in group, a main
 * stage that mixes immediate tweens with two branches delayed by pauses, a closing
 * alpha-and-return group, and an empty parallel group. The immediate part holds four recoils, a
 * delayed callback, a late recoil and two effect tracks. The branches then add six more effect
 * tracks with an alpha tween, and a scale tween. This animation passes 14 as the first argument to
 * its alpha and scale calls, where several sibling animations pass 16.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShakeSequence extends BattleAnimation {

    public ShakeSequence(final PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // The branch paused by 0.2 starts effect tracks 0 to 5 together with the alpha tween. The
        // branch paused by 0.92 starts only the scale tween, so the two branches begin 0.72 apart.
        // The 1678 and 1654 recoils share the fourth argument 2000.0f / 3 (about 666.67). The 1376
        // recoil passes 1500 and a factor of 0.0. Because the main stage lasts as long as its
        // longest child, lengthening any branch delays the closing group.
        this.mainTimeline = Timeline.createSequence()
            .beginParallel().push(createSlideInAnimation(0, 0.4f)).end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1448, 1, 14, 0.0f, 127.0f / 128, this.user))
                .push(createHitRecoilAnimation((short) 1448, 2, 14, 250.0f / 3, 127.0f / 128, this.user))
                .push(createHitRecoilAnimation((short) 1678, 1, 14, 2000.0f / 3, 127.0f / 128, this.user))
                .push(createHitRecoilAnimation((short) 1654, 2, 14, 2000.0f / 3, 127.0f / 128, this.user))
                .push(createDelayedCallback(1, 1, 127, 0, 1280.0f, 160.0f))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1500.0f, 0.0f, this.user))
                .push(playAutoEffect(673))
                .push(buildEffectTimeline(673, 6, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(673, 7, 9, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                        .push(buildEffectTimeline(673, 0, 9, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(673, 1, 9, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(673, 2, 9, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(673, 3, 9, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(673, 4, 9, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(673, 5, 9, 8, 0.5f, 1.0f))
                        .push(createAlphaAnimation(14, 1))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.92f)
                    .beginParallel()
                        .push(createScaleAnimation(14, 2, 0.0f, 0.032f, 0.100097656f, -0.100097656f, 12))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel().end()
        ;

        // Starting adds the timeline to the tween manager for updating. Setting it on the battle
        // scene follows.
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
