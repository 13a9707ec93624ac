/*
 * Starts with a material tween (last argument 1) and a short pause, then runs a delayed effect and
 * a slide. Next, the fighting effect, a return-to-position step and a delayed hit all run at once,
 * and the animation ends with a reset and a matching material tween with last argument 0.
 */
package com.dortarix.switch_.u.l.y.bN.fightinganim;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FightingChargeAnim extends BattleAnimation {
    public FightingChargeAnim(PartyPokemon userPartyMember) {super(userPartyMember);}

    @Override
    public BattleAnimation self() {
        // The parallel group lasts as long as its longest child; inside it, a 2 s pause holds back
        // the hit and the bounce, and those two then start together.
        mainTimeline = Timeline.createSequence()
                .push(tweenAllMaterials(0.6f, 0f, 0f, 0f, 1f))
                .pushPause(0.1f)
                .push(this.createDelayedEffect(7, -10f))
                .push(this.createQuickSlideAnimation(0))
                .beginParallel()
                    .push(this.createAnimationEffectTween(PokemonType.FIGHTING, 396))
                    .push(this.createReturnToPosition(0.5f, 1.2f))
                    .beginSequence()
                        .pushPause(2f)
                        .beginParallel()
                            .push(this.createHitAnimation(this.targetSprite, 0.05f, 0.075f, 0.75f, 1.4f))
                            .push(this.createBounceAnimation(this.targetSprite, 0.0125f, 0.05f, -0.1f, 4))
                            .end()
                    .end()
                .end()
                .push(createResetTween())
                .push(tweenAllMaterials(0.6f, 0f, 0f, 0f, 0f));

        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
