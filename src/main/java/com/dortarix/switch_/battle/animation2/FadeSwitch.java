/*
 * Offers three entry points that each build a timeline, start it on the tween manager and register
 * it as the scene's action timeline. self() and asSelf() both use the fade from buildFade(), while
 * withTarget() builds its own two-value tween and y hop on the target. Both paths use NORMAL
 * effect 0x75, as a plain effect in the fade and as a charged effect in withTarget().
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g3d.decals.DecalBatchExt;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeSwitch extends BattleAnimation {

    public FadeSwitch(PartyPokemon battler) {
        super(battler);
    }

    /**
     * Returns the fade and also stores it in mainTimeline. Tween type 8 on userSprite goes to (1,
     * 0, 0, 0.7) over 0.5 s beside the effect, then to (1, 1, 1, 0) over 1 s once both finish.
     */
    private Timeline buildFade() {
        return mainTimeline = Timeline.createSequence()
            .push(createQuickSlideAnimation(0))
            .beginParallel()
                .push(Tween.to(userSprite, 8, 0.5f).target(1.0f, 0.0f, 0f, 0.7f))
                .push(createAnimationEffectTween(PokemonType.NORMAL, 0x75))
            .end()
            .push(Tween.to(userSprite, 8, 1.0f).target(1.0f, 1.0f, 1.0f, 0.0f));
    }

    @Override
    public BattleAnimation withTarget(int battlerIndex) {
        // Read before super.withTarget runs, so the hop is measured from the y of whatever
        // targetSprite holds at call time: down 0.25, then back, over 0.3 s.
        float yOffset = targetSprite.position.y;

        mainTimeline =
            Timeline.createSequence()
                .push(createQuickSlideAnimation(1))
                .beginParallel()
                    .beginSequence()
                        .push(Tween.to(targetSprite, 7, 0.15f).target(1.5f, 0.5f))
                        .push(Tween.to(targetSprite, 7, 0.15f).target(1.0f, 1.0f))
                    .end()
                    .beginSequence()
                        .push(Tween.to(targetSprite, 2, 0.15f).target(yOffset - 0.25f))
                        .push(Tween.to(targetSprite, 2, 0.15f).target(yOffset))
                    .end()
                    .push(createChargedEffectTween(PokemonType.NORMAL, 0x75))
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.withTarget(battlerIndex);
    }

    @Override
    public void onRender(DecalBatchExt decalBatch) {
        super.onRender(decalBatch);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = buildFade();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

    @Override
    public BattleAnimation asSelf() {
        mainTimeline = buildFade();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
