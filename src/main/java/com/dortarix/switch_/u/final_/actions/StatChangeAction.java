/*
 * Shows the stat-change icon animation for a stat on one or two monsters and waits until that
 * animation ends.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.u.l.y.battle.status.StatusIconAnim;
import com.dortarix.ax.battle.Stat;

public final class StatChangeAction extends BattleAction {
   private PartyPokemon first;
   private PartyPokemon second;
   private Stat statChange;
   private byte effect;
   private BattleAnimation animation;

   public StatChangeAction(PartyPokemon first, PartyPokemon second, Stat statChange, byte effect) {
      this.first = first;
      this.second = second;
      this.statChange = statChange;
      this.effect = effect;
   }

   @Override
   public final ActionType getType() {
      return ActionType.STAT_CHANGE;
   }

   @Override
   public final boolean isFinished() {
      // With both monsters null, the action is finished at once; otherwise it waits for the
      // animation built in execute.
      return this.first == null && this.second == null || this.animation != null && this.animation.isFinished();
   }

   @Override
   public final void execute() {
      // A missing first monster is replaced by the second, so the icon plays on whichever monster
      // was given.
      if (this.first == null) {
         this.first = this.second;
      }

      // The boolean passed is effect >= 0, so effects 0 and 2 give true and -1 gives false.
      this.animation = (new StatusIconAnim(this.first)).setTarget(this.second).withBattler(this.statChange, this.effect >= 0);
      Globals.screenHost.getBattleScene().setListener(this.animation);
   }
}
