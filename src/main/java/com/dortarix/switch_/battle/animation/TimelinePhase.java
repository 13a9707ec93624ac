/*
 * Timed phase that also steps an optional tween Timeline on every update; its lifecycle hooks are
 * empty, so only the timeline does any work.
 */
package com.dortarix.switch_.battle.animation;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.Gdx;
import com.dortarix.client.ui.scene.actor.BattleActor;

public class TimelinePhase extends TimedPhase {
  private BattleActor actor;
  private Timeline timeline;

  public TimelinePhase(BattleActor actor) {
    this.actor = actor;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onReactivate() {

  }
  
  @Override
  public void update(int delta) {
    super.update(delta);
    
    if (timeline != null) {
      // The timeline advances by the Gdx frame time, not by delta; once it finishes it is killed
      // and nulled so that later updates skip it.
      timeline.update(Gdx.graphics.getDeltaTime());
      
      if (timeline.isFinished()) {
        timeline.kill();
        timeline = null;
      }
    }
  }
}
