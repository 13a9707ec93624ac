/*
 * Plays a fighting burst that opens with tweenAllMaterials called with last argument 1 and closes
 * with the same call using 0. Parallel groups let the first slide run alongside the opening
 * material tween and let the return run alongside the closing one.
 */
package com.dortarix.switch_.u.l.y.bN.fightinganim;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FightingBurstAnim extends BattleAnimation {
    public FightingBurstAnim(PartyPokemon userPartyMember) {super(userPartyMember);}

    @Override
    public BattleAnimation self() {
        // Steps run in this order: slide plus materials, the delayed effect, the fighting effect,
        // a 0.05 s pause, then the bounce and the hit together, where repeat(6, 0f) replays the
        // hit six more times with no gap, and finally a 0.45 s pause before the reset.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                        .push(this.tweenAllMaterials(0.5f, 0f, 0f, 0f, 1f))
                        .push(this.createSlideInAnimation(1, 0.5f))
                        .end()
                .push(this.createDelayedEffect(4, -10f))
                .push(this.createAnimationEffectTween(PokemonType.FIGHTING, 370))
                .pushPause(0.05f)
                .beginParallel()
                        .push(this.createBounceAnimation(this.targetSprite, 0.025f, 0.025f, -0.05f, 9))
                        .push(this.createHitAnimation(this.targetSprite, 0f, 0.025f, .75f, 1.25f).repeat(6, 0f))
                        .end()
                .pushPause(0.45f)
                .push(createResetTween())
                .beginParallel()
                        .push(this.tweenAllMaterials(0.5f, 0f, 0f, 0f, 0f))
                        .push(this.createReturnAnimation(0.5f))
                        .end();

        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
