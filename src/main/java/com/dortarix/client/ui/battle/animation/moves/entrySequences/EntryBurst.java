/*
 * Builds an entry sequence in four steps. First the slide-in runs while all materials tween toward
 * 0.8. Next, STEEL effect 309 plays beside a colour, pause and hit chain on targetSprite. Then
 * comes a 0.75 s pause, and finally the materials and the target colour tween back down together.
 */
package com.dortarix.client.ui.battle.animation.moves.entrySequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class EntryBurst extends BattleAnimation {

    public EntryBurst(PartyPokemon battler) { super(battler); }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.5f))
                .push(tweenAllMaterials(0.5f, 0, 0, 0, 0.8f))
            .end()
            .beginParallel()
                .push(createAnimationEffectTween(PokemonType.STEEL, 309))
                .beginSequence()
                    .push(createColorTween(targetSprite, 0.45f, 1, 1, 1, 0.5f))
                    .pushPause(0.45f)
                    .push(createHitAnimation(targetSprite, 0, 0.1f, 1.4f, .6f).repeat(1, 0.05f))
                .end()
            .end()
            .pushPause(0.75f)
            .beginParallel()
                .push(tweenAllMaterials(0.6f, 0, 0, 0, 0))
                .push(createColorTween(targetSprite, 0.3f, 0, 1, 0, 0))
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
