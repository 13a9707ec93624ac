/*
 * Builds a ghost battle animation that, after a quick slide and the effect, moves userSprite back
 * and forth twice while a colour tween runs on it. It then pauses 0.3s and applies a final colour
 * tween. self() starts the timeline and registers it with battleScene.
 */
package com.dortarix.switch_.u.l.y.effects.ghost;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class GhostTremble extends BattleAnimation {

    public GhostTremble(PartyPokemon executor) {
        super(executor);
    }

    @Override
    public BattleAnimation self() {
        // origin is read before any tween runs, so all four target positions below are fixed from
        // userSprite's position at build time.
        Vector3 origin = userSprite.position;

        // The four 0.32s moves run in sequence, for 1.28s, in parallel with the 0.5f colour tween,
        // and the block ends with the longer of the two. If origin is (2, 0, 1), the outward moves
        // head to (2.5, 0, 1.33) and the return moves to (2, 0, 1).
        mainTimeline = Timeline.createSequence()
                    .push(createQuickSlideAnimation(0))
                    .push(createAnimationEffectTween(PokemonType.GHOST, 174))
                    .beginParallel()
                    .push(createColorTweenFromInt(userSprite, 0.5f, 0xFF0000B0))
                    .beginSequence()
                        .push(Tween.to(userSprite, 4, 0.32f).target(origin.x + 0.5f, origin.y, origin.z + 0.33f))
                        .push(Tween.to(userSprite, 4, 0.32f).target(origin.x, origin.y, origin.z))
                        .push(Tween.to(userSprite, 4, 0.32f).target(origin.x + 0.5f, origin.y, origin.z + 0.33f))
                        .push(Tween.to(userSprite, 4, 0.32f).target(origin.x, origin.y, origin.z))
                    .end()
                .end()
                .pushPause(0.3f)
                .push(createColorTweenFromInt(userSprite, 0.2f, 0xFF000000));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
