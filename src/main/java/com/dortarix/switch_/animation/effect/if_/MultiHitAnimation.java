/*
 * Builds and starts a timeline of escalating hit bursts. After a slide-in stage, one parallel
 * stage fires bursts of 1437 recoil calls at offsets 0, 0.64, 1.36 and 2.0, each with its own move
 * tween, then a closing move and return at 2.4. An empty stage follows.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MultiHitAnimation extends BattleAnimation {
    public MultiHitAnimation(PartyPokemon pokemon) { super(pokemon); }

    @Override
    public BattleAnimation self() {
        // Burst size grows from 2 to 5 calls and matches the move tween's last argument (2, 3, 4,
        // 5). The float gap between calls shrinks from 266.67 to 200, 133.33 and then 66.67, all
        // multiples of 66.67. Across the four moves the fourth argument falls by 0.016 each time
        // (0.064 to 0.016) and the fifth rises by 0.5 (0.5 to 2.0). Offsets are measured from the
        // stage start, so a new burst needs a pushPause larger than the previous one.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createSlideInAnimation(0, 0.4F))
            .end()
            .beginParallel()
            .push(createHitRecoilAnimation((short) 1437, 5, 2, 0.0F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1437, 5, 2, 266.66666F, 0.9921875F, this.user))
            .push(createMoveAnimation(14, 3, 0.0F, 0.064F, 0.5F, 0.0F, 2))
            .beginSequence()
            .pushPause(0.64F)
            .beginParallel()
            .push(createHitRecoilAnimation((short) 1437, 5, 2, 0.0F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1437, 5, 2, 200.0F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1437, 5, 2, 400.0F, 0.9921875F, this.user))
            .push(createMoveAnimation(14, 3, 0.0F, 0.048F, 1.0F, 0.0F, 3))
            .end()
            .end()
            .beginSequence()
            .pushPause(1.36F)
            .beginParallel()
            .push(createHitRecoilAnimation((short) 1437, 5, 2, 0.0F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1437, 5, 2, 133.33333F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1437, 5, 2, 266.66666F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1437, 5, 2, 400.0F, 0.9921875F, this.user))
            .push(createMoveAnimation(14, 3, 0.0F, 0.032F, 1.5F, 0.0F, 4))
            .end()
            .end()
            .beginSequence()
            .pushPause(2.0F)
            .beginParallel()
            .push(createHitRecoilAnimation((short) 1437, 5, 2, 0.0F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1437, 5, 2, 66.666664F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1437, 5, 2, 133.33333F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1437, 5, 2, 200.0F, 0.9921875F, this.user))
            .push(createHitRecoilAnimation((short) 1437, 5, 2, 266.66666F, 0.9921875F, this.user))
            .push(createMoveAnimation(14, 3, 0.0F, 0.016F, 2.0F, 0.0F, 5))
            .end()
            .end()
            .beginSequence()
            .pushPause(2.4F)
            .beginParallel()
            .push(createMoveAnimation(14, 1, 0.0F, 0.0F, 0.0F, -32.0F, 0))
            .push(createReturnAnimation(0.25F))
            .end()
            .end()
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
