/*
 * Builds and starts one scripted battle animation for the party member passed to the constructor,
 * as a Universal Tween Engine timeline whose top-level groups run one after another. self()
 * assembles the groups, starts the timeline on the inherited tween manager, hands it to the battle
 * scene and returns whatever the base class's self() returns. The groups are a slide-in, a long
 * main stage where recoil, effect, alpha and scale tweens overlap, a short closing group, and an
 * empty parallel group at the end.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DoubleFadeSequence extends BattleAnimation {

    public DoubleFadeSequence(final PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // Inside the main stage, each nested sequence delays its parallel group by a pause, so the
        // two extra effect tracks start 0.8 after the stage begins and the five recoils plus alpha
        // and scale start at 1.8. The stage lasts as long as its longest child. Fourth arguments
        // such as 500.0f / 3 evaluate to about 166.67, and 60.0f / 64 evaluates to 0.9375.
        this.mainTimeline = Timeline.createSequence()
            .beginParallel().push(createSlideInAnimation(0, 0.6f)).end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1438, 1, 14, 0.0f, 60.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1438, 2, 14, 500.0f / 3, 45.0f / 64, this.user))
                .push(playAutoEffect(377))
                .push(buildEffectTimeline(377, 0, 9, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.8f)
                    .beginParallel()
                        .push(buildEffectTimeline(377, 1, 9, 11, 0.5f, 1.0f))
                        .push(buildEffectTimeline(377, 2, 11, 8, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.8f)
                    .beginParallel()
                        .push(createHitRecoilAnimation((short) 1421, 1, 16, 0.0f, 60.0f / 64, this.user))
                        .push(createHitRecoilAnimation((short) 1421, 2, 16, 250.0f / 3, 60.0f / 64, this.user))
                        .push(createHitRecoilAnimation((short) 1421, 1, 16, 500.0f / 3, 60.0f / 64, this.user))
                        .push(createHitRecoilAnimation((short) 1436, 2, 16, 750.0f / 3, 60.0f / 64, this.user))
                        .push(createHitRecoilAnimation((short) 1436, 1, 16, 1000.0f / 3, 60.0f / 64, this.user))
                        .push(createAlphaAnimation(16, 1))
                        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 3))
                    .end()
                .end()
            .end()
            .beginParallel()
                .pushPause(0.6f)
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel().end()
        ;

        // start registers the timeline with the tween manager, which advances it on each update.
        // Every call to self() overwrites mainTimeline with a newly built timeline.
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);

        // The value of super.self() is returned unchanged.
        return super.self();
    }
}
