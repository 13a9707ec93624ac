/*
 * Builds and starts a move animation in four sequential groups. The first runs
 * createAlphaAnimation with 1 alongside a slide-in. The second runs, all at once, hit-recoil
 * calls, effect 532's autoplay with layers 0 to 3, and a scale and a move tween. The third applies
 * alpha 0 with a return. The last group is empty.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DoubleSpriteAnimation
extends BattleAnimation {
    public DoubleSpriteAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The eight hit-recoil calls form four pairs, one pair for each fourth-argument value 0,
        // 500, 1000 and 1416.6666, and each pair uses ids 1422 and 1471. They share one parallel
        // group, so the timeline adds no offset between them.
        this.mainTimeline = Timeline.createSequence().beginParallel().push(this.createAlphaAnimation(16, 1)).push(this.createSlideInAnimation(1, 0.4f)).end().beginParallel().push(this.createHitRecoilAnimation((short)1422, 1, 16, 0.0f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1471, 2, 16, 0.0f, 0.625f, this.user)).push(this.createHitRecoilAnimation((short)1422, 1, 16, 500.0f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1471, 2, 16, 500.0f, 0.625f, this.user)).push(this.createHitRecoilAnimation((short)1422, 1, 16, 1000.0f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1471, 2, 16, 1000.0f, 0.625f, this.user)).push(this.createHitRecoilAnimation((short)1422, 1, 16, 1416.6666f, 0.9375f, this.user)).push(this.createHitRecoilAnimation((short)1471, 2, 16, 1416.6666f, 0.625f, this.user)).push(this.playAutoEffect(532)).push(this.buildEffectTimeline(532, 0, 11, 8, 0.7999878f, 1.0f)).push(this.buildEffectTimeline(532, 1, 11, 8, 0.7999878f, 1.0f)).push(this.buildEffectTimeline(532, 2, 11, 8, 0.7999878f, 1.0f)).push(this.buildEffectTimeline(532, 3, 11, 8, 0.7999878f, 1.0f)).push(this.createScaleAnimation(16, 2, 0.032f, 0.064f, -0.30004883f, 0.30004883f, 4)).push(this.createMoveAnimation(16, 2, 0.032f, 0.064f, 0.30004883f, 0.0f, 4)).end().beginParallel().push(this.createAlphaAnimation(16, 0)).push(this.createReturnAnimation(0.4f)).end().beginParallel().end();
        // The tween manager advances the timeline from here on; the scene gets the same already
        // running instance.
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}
