/*
 * Removes a unit from the battle. It plays the unit's cry, waits for it to end, then plays a
 * sound, tweens the sprite down by 1 over 0.2 s and clears the unit from the battle state. The
 * final callback moves the sprite to (-1000, -1000, -1000), sets its box slot to 0, empties its
 * grid cells, clears its settings flag and queues a slot-state update.
 */
package com.dortarix.switch_.ui.effects.int_;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.client.sound.SfxPlayer;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.u.final_.view.battle.Settings2;

public class UnitRemovalAnimation extends BattleAnimation {

  private PartyPokemon unit;
  private GameScreen battle;

  public UnitRemovalAnimation(GameScreen battle, PartyPokemon unit) {
    super(unit);
    this.unit = unit;
    this.battle = battle;
  }

  @Override
  public BattleAnimation self() {
    final Sprite2 sprite = unit.getSprite();
    Vector3 pos = sprite.position.cpy();
    unit.playSpeciesCry(1 * 0.75f);
    mainTimeline = Timeline.createSequence();
    // The delay is the cry's length plus 0.25 s; for example, a 1200 ms cry gives 1.2 + 0.25 =
    // 1.45 s before the sound starts.
    float delay = SfxPlayer.getSfxLengthMs(unit.speciesId) / 1000f + 0.25f;
    mainTimeline.beginSequence().delay(delay)
        .push(pitchedSoundTween((short) 1388, unit.isOwnedByPlayer())).push(Tween.to(sprite, 4, 0.2f).target(pos.x, pos.y - 1, pos.z)).push(Tween.call((type, source) -> {
          sprite.setPositionXyz(-1000, -1000, -1000);
          unit.setBoxSlot((byte) 0);
          BattleState state = battle.getState();
          // Take the unit off every grid slot it occupies
          for (byte i = 0; i < (byte) state.slotGrid.length; i++) {
            // disposeSprites() runs once for each cell that holds this unit, and every such cell
            // is set to null.
            for (byte j = 0; j < state.slotGrid[i].length; j++) {
              if (state.slotGrid[i][j] == unit) {
                unit.disposeSprites();
                state.slotGrid[i][j] = null;
              }
            }
          }
          Settings2 icon = battle.getSettings(unit);
          if (icon != null) {
            icon.setFlag(false);
          }
          // Gdx.app.postRunnable defers setSlotState to the application's render thread, so it
          // runs after this callback returns.
          Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
              battle.setSlotState(unit.side, unit.ballType, unit.speciesId, unit.gender, true, true);
            }
          });
        }));
    // end() closes the delayed sequence opened above, before the timeline starts on
    // Globals.screenHost.tweenManager rather than getTweenManager().
    mainTimeline.end().start(Globals.screenHost.tweenManager);
    battleScene.setActionTimeline(mainTimeline);
    return super.self();
  }
}
