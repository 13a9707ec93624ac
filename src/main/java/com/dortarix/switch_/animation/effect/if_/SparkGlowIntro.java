/*
 * Slides in, runs recoil calls and four 443 effect indexes, and returns for the PartyPokemon
 * passed in. self() builds these into the inherited mainTimeline, starts it on the inherited tween
 * manager, and registers it with the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SparkGlowIntro extends BattleAnimation {

    public SparkGlowIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In step two, the 443 effects for indexes 2 and 0 start at once, index 1 after a 0.32
        // pause, and index 3 after 1.12. The step therefore ends no earlier than 1.12 plus index
        // 3's length, and only then does the 0.4 return run.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1472, 1, 14, 333.33334f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1433, 2, 14, 1166.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1473, 1, 14, 1166.6666f, 0.546875f, user))
                .push(playAutoEffect(443))
                .push(buildEffectTimeline(443, 2, 9, 8, 0.375f, 1.0f))
                .push(buildEffectTimeline(443, 0, 9, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.32f)
                    .beginParallel()
                        .push(buildEffectTimeline(443, 1, 9, 8, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.12f)
                    .beginParallel()
                        .push(buildEffectTimeline(443, 3, 9, 8, 0.5f, 1.0f))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
