/*
 * Spawns a decal from the atlas region of the unit's ivDef near the unit's sprite, plays a sound
 * and tweens the sprite for one second, then removes the decal again. The decal is added to
 * battleScene.decals only when addToScene is set, and the closing callback removes it under the
 * same condition. When addToScene is false, isFinished() reports true at once. The timeline runs
 * on Globals.screenHost.tweenManager and is never passed to battleScene.setActionTimeline.
 */
package com.dortarix.switch_.ui.effects.int_;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g3d.decals.DecalExt;
import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DecalSpawnAnimation extends BattleAnimation {
  private PartyPokemon unit;
  private DecalExt decal;
  private boolean addToScene = true;
  private boolean reverse;

  public DecalSpawnAnimation(PartyPokemon unit) {
    super(unit);
    this.unit = unit;
    this.reverse = reverse;
  }

  @Override
  public boolean isReady(boolean triggerSoundEffect) {
    // Returns true only when side and flag agree: an enemy-side unit is ready for true and a
    // player-side unit for false. Both mixed cases give false.
    return (isEnemySide() && triggerSoundEffect) || (!isEnemySide() && !triggerSoundEffect);
  }

  public DecalSpawnAnimation setAddToScene(boolean addToScene) {
    this.addToScene = addToScene;
    return this;
  }

  @Override
  public boolean isFinished() {
    if (!addToScene) {
      return true;
    }
    return super.isFinished();
  }

  @Override
  public BattleAnimation self() {
    final Sprite2 sprite = unit.getSprite();
    // The position is copied, so later tweens on the sprite leave these base coordinates
    // unchanged.
    Vector3 pos = sprite.position.cpy();
    decal = DecalExt.newDecal(battleScene.atlasCache.getRegion(unit.ivDef));
    if (addToScene) {
      battleScene.decals.add(decal);
    }
    // The decal is set 0.1, 0.45 and 0.05 below the copied coordinates. After that, three sprite
    // tweens run together for 1 s, and the type 4 target ends 0.5 below the start on y.
    mainTimeline = Timeline.createSequence().push(soundTween((short) 1383))
        .push(Tween.set(decal, 4).target(pos.x - 0.1f, pos.y - 0.45f, pos.z - 0.05f))
        .push(Tween.set(decal, 7).target(0.5f, 0.5f))
        .push(Tween.set(sprite, 7).target(1f, 1f))
        .push(Tween.set(sprite, 8).target(1f, 1f, 1f, 1f))
        .push(Tween.set(sprite, 10).target(1f, 1f, 1f, 0f))
        .beginSequence().beginParallel().push(Tween.to(sprite, 4, 1f).target(pos.x, pos.y - 0.5f, pos.z))
        .push(Tween.to(sprite, 7, 1f).target(0f, 0f)).push(Tween.to(sprite, 11, 1f).target(1f)).end()
        .end().push(Tween.call(new TweenCallback() {
          @Override
          public void onEvent(int arg0, BaseTween<?> arg1) {
            // Removal mirrors the conditional add above and is skipped if battleScene is null by
            // the time the callback fires.
            if (battleScene != null && addToScene) {
              battleScene.decals.remove(decal);
            }
          }
        })).start(Globals.screenHost.tweenManager);
    return super.self();
  }
}
