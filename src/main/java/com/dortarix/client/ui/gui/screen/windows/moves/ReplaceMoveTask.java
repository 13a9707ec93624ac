/*
 * Runnable run when the player confirms replacing the move in a slot. It shows two messages: one
 * with the display name and the replaced move's name, and one with the display name and the battle
 * state's message. It then sends the move update for that slot and poolIndex and continues the
 * battle. This matches ForgetMoveTask apart from the extra message and a real slot.
 */
package com.dortarix.client.ui.gui.screen.windows.moves;

import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;

final class ReplaceMoveTask implements Runnable {

  /** Move selection panel, which owns this task. */
  final MoveSelectionPanel panel;
  /** Name of the move to replace. */
  final String moveName;
  /** Slot of the move to replace. */
  final byte         moveSlot;

  ReplaceMoveTask(
    MoveSelectionPanel panel,
    String moveToReplace,
    byte moveSlot) {
    this.panel = panel;
    this.moveName = moveToReplace;
    this.moveSlot = moveSlot;
  }

  @Override
  public void run() {
    panel.battle.showMessage(
      Messages.format(MessageMode.MESSAGES, 157, 40, panel.battleState.pokemon.getDisplayName(), moveName));
    panel.battle.showMessage(
      Messages.format(
      MessageMode.MESSAGES,
        157,
      41,
      panel.battleState.pokemon.getDisplayName(), panel.battleState.getMessage()));
    Globals.session.sendFloatUpdate(panel.battleState.pokemon.index, moveSlot, panel.battleState.poolIndex);
    panel.battle.continueBattle();
  }
}
