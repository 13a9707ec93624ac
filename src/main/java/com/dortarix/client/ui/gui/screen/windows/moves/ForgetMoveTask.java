/*
 * Runnable given to the confirmation dialog behind MoveSelectionPanel's return button; when run it
 * shows one message built from the display name and the battle state's message, sends the move
 * update for the stored slot (the panel always passes -1) and poolIndex, then continues the
 * battle.
 */
package com.dortarix.client.ui.gui.screen.windows.moves;

import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;

final class ForgetMoveTask implements Runnable {

  /** Move selection panel, which owns this task. */
  final MoveSelectionPanel panel;
  /** Which move slot. */
  final byte               moveSlot;

  
  ForgetMoveTask(
    final MoveSelectionPanel panel,
    final byte moveSlot) {
    this.panel = panel;
    this.moveSlot = moveSlot;
  }

  @Override
  public void run() {
    panel.battle.showMessage(
      Messages.format(
        MessageMode.MESSAGES,
        157,
        38,
        panel.battleState.pokemon.getDisplayName(),
        panel.battleState.getMessage()));
    Globals.session.sendFloatUpdate(panel.battleState.pokemon.index, moveSlot, panel.battleState.poolIndex);
    panel.battle.continueBattle();
  }
}
