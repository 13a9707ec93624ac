/*
 * Builds and starts a three-phase battle animation for the given party Pokémon using the Universal
 * Tween Engine. The sequence timeline runs its parallel groups one after another: a slide-in, then
 * recoil, effect, alpha and scale tweens together, then a return with an alpha reset.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BounceSequence extends BattleAnimation {
    public BounceSequence(PartyPokemon pokemon) { super(pokemon); }
    @Override public BattleAnimation self() {
        // Each parallel group lasts as long as its longest child, so the next phase waits for all
        // of them. The alpha tween set to 1 in the middle group is paired with the one set to 0 in
        // the last group.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)0x6bd, 2, 16, 100f, 0.859375f, user))
                .push(createHitRecoilAnimation((short)0x58c, 1, 16, 166.66667f, 0.46875f, user))
                .push(playAutoEffect(0x149))
                .push(buildEffectTimeline(0x149, 0, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x149, 1, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x149, 2, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x149, 3, 11, 8, 0.5f, 1f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 1))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
        .beginParallel().end();
        // This must follow the assignment, because starting registers the timeline with the tween
        // manager, whose updates then advance it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
