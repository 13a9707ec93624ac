/*
 * Builds and starts a short battle animation for the given party member. The main stage runs a
 * colour tween, three recoils, move and scale tweens and two effect tracks all at once, with no
 * pauses. The closing group runs a mirrored colour tween alongside the return animation.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TremorSequence extends BattleAnimation {

    public TremorSequence(final PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {
        // Both colour calls pass 14, 1.0f / 2 and 32767. Their third and fourth arguments are
        // swapped, going from 0 to 40.0f / 64 = 0.625 in the main stage and from 0.625 back to 0
        // in the closing group. The two 1556 recoils differ only in fourth argument, 0 versus
        // 1000.0f / 3 (about 333.33).
        this.mainTimeline = Timeline.createSequence()
            .beginParallel().push(createSlideInAnimation(0, 0.4f)).end()
            .beginParallel()
                .push(createColorAnimation(14, 1.0f / 2, 0.0f, 40.0f / 64, 32767))
                .push(createHitRecoilAnimation((short) 1410, 1, 14, 0.0f, 35.0f / 64, this.user))
                .push(createHitRecoilAnimation((short) 1556, 2, 14, 0.0f, 127.0f / 128, this.user))
                .push(createHitRecoilAnimation((short) 1556, 2, 14, 1000.0f / 3, 127.0f / 128, this.user))
                .push(createMoveAnimation(14, 2, 0.0f, 0.048f, 1.0f, 0.0f, 6))
                .push(createScaleAnimation(14, 2, 0.0f, 0.48f, 0.19995117f, -0.19995117f, 1))
                .push(playAutoEffect(648))
                .push(buildEffectTimeline(648, 0, 9, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(648, 1, 9, 8, 0.25f, 1.0f))
            .end()
            .beginParallel()
                .push(createColorAnimation(14, 1.0f / 2, 40.0f / 64, 0.0f, 32767))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel().end()
        ;

        // The timeline is started on the tween manager, then given to the battle scene.
        this.mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
