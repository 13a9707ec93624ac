/*
 * Builds the dialog where the player picks which known move gives way to a new move held in the
 * FaintAction state. Buttons 0 to 3 show the current moves, and each opens a confirmation that
 * runs ReplaceMoveTask for its slot. Button 4 shows the new move from poolIndex but is left
 * disabled. The return button opens a confirmation that runs ForgetMoveTask with slot -1. Both
 * tasks read battle and battleState back through this panel, which is why those two fields are
 * package-visible.
 */
package com.dortarix.client.ui.gui.screen.windows.moves;

import com.dortarix.switch_.battle.action.FaintAction;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.BattlePanel2;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.ui.panels.InfoLayoutFactory;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.final_.ui.widgets.AnimatedButton;
import com.dortarix.switch_.final_.ui.widgets.MoveButton;
import com.dortarix.switch_.ui.text.TextFormatter;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.text.Messages;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Label;

/**
 * Lets the player select a move.
 */
public final class MoveSelectionPanel extends DialogLayout {

  /** Controller. */
  final BattlePanel2 battle;

  /** Battle's current state. */
  final FaintAction          battleState;
  /** Move buttons. */
  private MoveButton[] moveButtons;

  /** Return button. */
  private Button returnButton;

  /**
   * Constructor.
   * 
   * @param controller controller
   * @param battleState Battle's current state
   */
  public MoveSelectionPanel(final BattlePanel2 controller, final FaintAction battleState) {
    this.battle = controller;
    this.battleState = battleState;

    this.battle.setStatusText("");
    this.setTheme("battle-panel-dark");

    Label label = new Label(Messages.format(MessageMode.MESSAGES, 157, 39));
    // Five buttons: indices 0 to 3 mirror the move slots, and index 4 holds the move being
    // offered.
    moveButtons = new MoveButton[5];
    {
      for (byte i = 0; i < moveButtons.length; i++) {
        moveButtons[i] = new MoveButton("", "");
        moveButtons[i].setTheme("battle-move-button-left");
        moveButtons[i].setAlignment(Alignment.RIGHT);
        // The loop index is copied into a final local so the anonymous callback can capture it,
        // since i itself keeps changing.
        final int slot = i;
        moveButtons[i].addCallback(new Runnable() {
          public void run() {
            final byte oldSlot = (byte) slot;

            // Ask whether the move in this slot should be replaced.
            short newMoveId = battleState.poolIndex;
            // Both names come from Messages, keyed by move id plus a fixed offset, while the
            // question around them is built as literal English text.
            short oldMoveId = battleState.pokemon.data.moves[oldSlot];
            String oldName = Messages.get(oldMoveId + 110000);
            String newName = Messages.get(newMoveId + 110000);
            String text = "Do you wish to replace " + oldName + " with " + newName + "?";
            // Confirming runs ReplaceMoveTask with the old move's name and slot; the panel is also
            // handed to the widget.
            ConfirmWidget confirm =
              new ConfirmWidget(text, new ReplaceMoveTask(MoveSelectionPanel.this, oldName, oldSlot),
                MoveSelectionPanel.this);
            GameScreen.getInstance().showDialog(confirm);
          }
        });
      }

      // The second pass fills in the buttons: index 4 shows poolIndex, and the others show the
      // current move ids.
      for (int i = 0; i < moveButtons.length; i++) {
        short moveId;
        if (i == 4) {
          moveId = battleState.poolIndex;
        } else {
          moveId = battleState.pokemon.data.moves[i];
        }
        // An id of 0 marks an empty slot, so the button shows "-", is disabled, and loses its type
        // icon, tooltip and progress.
        if (moveId == 0) {
          moveButtons[i].setText("-");
          moveButtons[i].setSubText("");
          moveButtons[i].setEnabled(false);
          moveButtons[i].typeIcon.clear();
          moveButtons[i].setTooltipContent(null);
          moveButtons[i].setProgress(0D, null, false);
        } else {
          moveButtons[i].setEnabled(true);
          Move move = MoveRepository.getInstance().getMove(moveId);
          moveButtons[i].setTooltipContent(
            InfoLayoutFactory.createInfoLayout(move, battleState.pokemon.data.getCachedKey()));
          moveButtons[i].setSubText(TextFormatter.getMoveSummary(move));
          PokemonType moveType = move.type;
          // This move takes its type from the Pokemon.
          if (move.id == 237) {
            moveType = battleState.pokemon.data.getCachedKey();
          }
          moveButtons[i].typeIcon.setImage(Skin.getInstance().getTypeImage(moveType.code));
          // This is the icon offset for pointer input; touch input overrides it and doubles the
          // scale here, then layout() recenters the icon once button widths are known.
          moveButtons[i].typeIcon.setOffset(153, 10);
          if (Globals.isTouchInput()) {
            moveButtons[i].typeIcon.setOffset(100, 15);
            moveButtons[i].typeIcon.scale = 2F;
          }
          moveButtons[i].setText(Messages.get(move.nameKey));
          moveButtons[i].setProgress(0D, null, false);
        }
      }
      // The loop enables button 4 whenever poolIndex is nonzero, so it is disabled afterwards and
      // the offered move can only be shown, not clicked.
      moveButtons[4].setEnabled(false);
    }

    returnButton = new AnimatedButton(Messages.get(53), 96, 30);
    returnButton.setTheme("battle-button-return");
    returnButton.addCallback(new Runnable() { // return
          public void run() {
            // ForgetMoveTask receives -1 here instead of a slot from 0 to 3.
            final byte oldSlot = (byte) -1;

            String text =
              Messages.format(MessageMode.MESSAGES, 157, 35, battleState.pokemon.getDisplayName(),
                battleState.getMessage());
            ConfirmWidget confirm =
              new ConfirmWidget(text, new ForgetMoveTask(MoveSelectionPanel.this, oldSlot),
                MoveSelectionPanel.this);
            GameScreen.getInstance().showDialog(confirm);
          }
        });
    // Touch input gets a larger square return button.
    if (Globals.isTouchInput()) {
      returnButton.setFixedSize(116, 116);
    }

    // Vertically, row one holds buttons 0 and 1 beside the label and the return button, and row
    // two holds buttons 2, 3 and 4.
    setVerticalGroup(
      createSequentialGroup().addGroups(
        createParallelGroup().addWidgets(moveButtons[0], moveButtons[1], label, returnButton),
        createParallelGroup().addWidgets(moveButtons[2], moveButtons[3], moveButtons[4])));
    // Horizontally, there are columns for buttons 0/2 and 1/3, then a third column where the label
    // and the return button sit side by side above button 4.
    setHorizontalGroup(
      createSequentialGroup().addGroups(
        createParallelGroup().addWidgets(moveButtons[0], moveButtons[2]),
        createParallelGroup().addWidgets(moveButtons[1], moveButtons[3]),
        createParallelGroup(createSequentialGroup(label, returnButton)).addWidget(moveButtons[4])));
  }

  @Override
  protected void layout() {
    super.layout();
    // Centering needs the widths set by super.layout(), so it cannot happen in the constructor;
    // for example, a 200-wide button with a 64-wide scaled icon gives x = 100 - 32 = 68.
    if (Globals.isTouchInput()) {
      for (int i = 0; i < moveButtons.length; i++) {
        moveButtons[i].typeIcon.setOffset(
          moveButtons[i].getWidth() / 2 - moveButtons[i].typeIcon.getScaledWidth() / 2, 15);
      }
    }
  }

}
