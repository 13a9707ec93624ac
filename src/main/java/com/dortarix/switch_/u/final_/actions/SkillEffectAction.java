/*
 * Builds and plays the animation for a move, looked up by id, between a source and a target in the
 * battle slot grid. The animation is built on the first execute that finds the move, started once,
 * and installed as the scene listener on every execute. With no animation, whether from an id of
 * zero or less, a missing move or a failure, isFinished is true at once.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.u.l.animation.SkillFactory;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SkillEffectAction extends BattleAction {
   private static final Logger LOG = LoggerFactory.getLogger(SkillEffectAction.class);
   private byte sourceRow;
   private byte sourceColumn;
   private byte targetRow;
   private byte targetSlot = -1;
   private short animationId;
   private BattleAnimation animation;
   private boolean started = false;
   private boolean queued;
   /**
    * Shared by every instance; it is created on first use for target row -2 and reused after that.
    */
   private static PartyPokemon dummyMonster = null;
   /**
    * When true, execute starts the animation with chain() instead of self().
    */
   public boolean reverse;

   public SkillEffectAction(byte sourceRow, byte sourceColumn, byte targetRow, byte targetSlot, short animationId, boolean reverse) {
      this.sourceRow = sourceRow;
      this.sourceColumn = sourceColumn;
      this.targetRow = targetRow;
      this.targetSlot = targetSlot;
      this.animationId = animationId;
      this.queued = true;
      this.reverse = reverse;
   }

   @Override
   public final ActionType getType() {
      return ActionType.SKILL_EFFECT;
   }

   @Override
   public final boolean isFinished() {
      boolean isFinished = this.animation == null || this.animation.isFinished();
      return isFinished;
   }

   @Override
   public final void execute() {
      // Ids of zero or less skip both the lookup and the error report, leaving animation null.
      if (this.animationId > 0) {
         Move move = MoveRepository.getInstance().getMove(this.animationId);
         // The null check keeps an already built animation from being rebuilt on later execute
         // calls.
         if (move != null && this.animation == null) {
            PartyPokemon source = null;
            if (this.sourceRow >= 0 && this.sourceColumn >= 0) {
               source = Globals.battleState.slotGrid[this.sourceRow][this.sourceColumn];
            }

            PartyPokemon target = null;
            if (this.targetRow >= 0 && this.targetSlot >= 0) {
               target = Globals.battleState.slotGrid[this.targetRow][this.targetSlot];
            }

            // A target row of -2 means a placeholder target
            if (this.targetRow == -2) {
               if (dummyMonster == null) {
                  dummyMonster = new PartyPokemon((byte)0, 0, (short)0, (byte)1, "", false, (byte)1, (byte)0, (byte)0, (short)1, (short)1, (byte)0, (byte)0);
                  dummyMonster.refreshStats(false);
               }

               // The position is reset on each use because every instance shares this object.
               dummyMonster.battleLayout.offsetX = 100;
               dummyMonster.battleLayout.offsetY = 10;
               target = dummyMonster;
            }

            // Direct-damage moves with a non-negative target row get the whole row array of that
            // side, not the single target.
            if (move.isDirectDamage() && this.targetRow >= 0) {
               this.animation = SkillFactory.getInstance().createSkillWithArgs(move, source, Globals.battleState.slotGrid[this.targetRow]);
            } else {
               this.animation = SkillFactory.getInstance().createSkillFromInfo(move, source, target);
            }
         }
      }

      // Also reached when the move id was not found or when the factory returned null for a move
      // that was found.
      if (this.animation == null && this.animationId > 0) {
         LOG.error("Error in animation for " + this.animationId);
         Globals.session.showNotification("Error in animation for " + this.animationId);
      }

      // started keeps the animation from being started again on later calls, and it is set even
      // when starting throws.
      if (!this.started && this.animation != null) {
         try {
            if (this.reverse) {
               this.animation.chain();
            } else {
               this.animation.self();
            }
         } catch (Exception e) {
            LOG.error("Error in animation for " + this.animationId, e);
            Globals.session.showNotification("Error in animation for " + this.animationId);
            // Clearing the animation makes isFinished true and installs a null listener below.
            this.animation = null;
         }

         this.started = true;
      }

      Globals.screenHost.getBattleScene().setListener(this.animation);
   }
}
