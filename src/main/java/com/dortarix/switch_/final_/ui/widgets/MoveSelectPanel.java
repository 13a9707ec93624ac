/*
 * Lets the player choose which of a Pokémon's four moves to give up for newMoveId. Buttons 0 to 3
 * show the current moves and button 4 shows the new move. Clicking an enabled button stores its
 * index in the public selectedIndex, runs onSelect, then removes and destroys the panel. The back
 * button removes the panel without running onSelect. handleInput moves selectedIndex around a
 * two-column grid and requests focus for the matching button. It sets selectedIndex to -1 before
 * triggering back.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.InfoLayoutFactory;
import com.dortarix.switch_.ui.text.TextFormatter;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;

public final class MoveSelectPanel extends DialogLayout
{
  public MoveSelectPanel(final PartyPokemon pokemon, final short newMoveId, final Runnable onSelect)
  {
    Label newMoveNotSelected;
    boolean tryfocus;

    // This label sits beside the new move, in the same row.
    newMoveNotSelected = new Label(Messages.format(MessageMode.MESSAGES, 157, 39));
    moveButtons = new MoveButton[5];
    for (byte a = 0; a < moveButtons.length; ++a)
    {
      moveButtons[a] = new MoveButton("", "");
      moveButtons[a].setAlignment(Alignment.RIGHT);
    }

    //Set up move buttons
    tryfocus = false;
    for (byte a = 0; a < moveButtons.length; ++a)
    {
      //Get move
      short moveId;
      if (a == 4)
      {
        moveId = newMoveId;
      }
      else
      {
        moveId = pokemon.data.moves[a];
      }

      // Of the slots holding no move, the first one found (via tryfocus) is re-enabled so it can
      // be chosen. Every later empty slot stays disabled.
      if (moveId == 0) //no move
      {
        moveButtons[a].setText("-");
        moveButtons[a].setSubText("");
        moveButtons[a].setEnabled(false);
        moveButtons[a].sprite.clear();
        moveButtons[a].setTooltipContent(null);
        moveButtons[a].setProgress(0, null, false);
        if (tryfocus == false)
        {
          tryfocus = true;
          moveButtons[a].setEnabled(true);
        }
      }
      else //has move
      {
        moveButtons[a].setEnabled(true);
        Move move = MoveRepository.getInstance().getMove(moveId);
        moveButtons[a].setTooltipContent(InfoLayoutFactory.createInfoLayout(move, pokemon.data.getCachedKey()));
        moveButtons[a].setSubText(TextFormatter.getMoveSummary(move));
        moveButtons[a].setProgress(0, null, false);

        //Set move button icon
        PokemonType type = move.type;
        if (move.id == 237) // this move takes the pokemon's own hidden-power type
        {
          type = pokemon.data.getCachedKey();
        }
        moveButtons[a].sprite.setRegions(Skin.getInstance().getTypeIcon(type.code));
        moveButtons[a].sprite.setOffset(153, 10);
        moveButtons[a].setText(Messages.get(move.nameKey));
        moveButtons[a].setProgress(0, null, false);
      }

      // A callback is only attached to enabled buttons. The loop index is copied into a final
      // local so each callback keeps its own value.
      if (moveButtons[a].isEnabled())
      {
        final int index = a;
        moveButtons[a].addCallback(new Runnable() {
          @Override
          public final void run()
          {
            selectedIndex = index;
            onSelect.run();
            getParent().removeChild(MoveSelectPanel.this);
            destroy();
          }
        });
      }
    }

    //the new move is always disabled
    moveButtons[4].setEnabled(false);

    backButton = new Button(Messages.get(53));
    backButton.setTheme("rbattle");
    backButton.addCallback(new Runnable()
    {
      @Override
      public final void run()
      {
        getParent().removeChild(MoveSelectPanel.this);
        destroy();
      }
    });

    {
      // Each parallel group here is one visual row, stacked top to bottom: buttons 0 and 1, then 2
      // and 3, then 4 and the label, then back. Below them is a 240 px gap.
      Group leftColumn = createParallelGroup();
      leftColumn.addWidgets(moveButtons[0], moveButtons[1]);

      Group centerColumn = createParallelGroup();
      centerColumn.addWidgets(moveButtons[2], moveButtons[3]);

      Group rightColumn = createParallelGroup();
      rightColumn.addWidgets(moveButtons[4], newMoveNotSelected);

      Group bottomRow = createParallelGroup(backButton);

      setVerticalGroup(createSequentialGroup().addGroups(leftColumn, centerColumn, rightColumn, bottomRow).addGap(240));
    }
    {
      // Each group here is one column: 0, 2 and 4 on the left; 1, 3, the label and back on the
      // right. There are 80 px margins on both sides, giving the 2x2 grid that handleInput moves
      // over.
      Group topRow = createParallelGroup();
      topRow.addWidgets(moveButtons[0], moveButtons[2], moveButtons[4]);

      Group bottomRow = createParallelGroup();
      bottomRow.addWidgets(moveButtons[1], moveButtons[3]).addGroup(createSequentialGroup(newMoveNotSelected, backButton));

      setHorizontalGroup(createSequentialGroup().addGap(80).addGroups(topRow, bottomRow).addGap(80));
    }

  }

  /**
   * Moves over indices 0 to 3, where down adds 2 and up subtracts 2, and left and right toggle
   * between even and odd. For example, from 1 down gives 3, and down again stays at 3 because 5 is
   * not below 4. Index 4 is never reached by these keys. A fires the focused button, and B cancels
   * with selectedIndex -1. Any handled key returns true.
   */
  public final boolean handleInput(int key)
  {
    if (GameSettings.keysMatch(key, GameSettings.keyDown))
    {
      if ((selectedIndex + 2) < 4)
      {
        selectedIndex += 2;
      }
      FocusManager.tryRequestFocus(moveButtons[selectedIndex]);
      return true;
    }
    if (GameSettings.keysMatch(key, GameSettings.keyUp))
    {
      if (selectedIndex > 1)
      {
        selectedIndex -= 2;
      }
      FocusManager.tryRequestFocus(moveButtons[selectedIndex]);
      return true;
    }
    if (GameSettings.keysMatch(key, GameSettings.keyLeft))
    {
      if (selectedIndex > 0)
      {
        if (selectedIndex % 2 == 1)
        {
          selectedIndex -= 1;
        }
      }
      FocusManager.tryRequestFocus(moveButtons[selectedIndex]);
      return true;
    }
    if (GameSettings.keysMatch(key, GameSettings.keyRight))
    {
      if (selectedIndex < 4)
      {
        if (selectedIndex % 2 == 0)
        {
          selectedIndex += 1;
        }
      }
      FocusManager.tryRequestFocus(moveButtons[selectedIndex]);
      return true;
    }
    if (GameSettings.keysMatch(key, GameSettings.keyA))
    {
      moveButtons[selectedIndex].getModel().fireActionCallback();
      return true;
    }
    if (GameSettings.keysMatch(key, GameSettings.keyB))
    {
      selectedIndex = -1;
      backButton.getModel().fireActionCallback();
      return true;
    }
    return false;
  }

  @Override
  protected final void afterAddToGUI(GUI gui)
  {
    super.afterAddToGUI(gui);
    // Focus starts on selectedIndex, which is 0 unless changed before the panel is added.
    FocusManager.tryRequestFocus(moveButtons[selectedIndex]);
  }

  @Override
  protected final void layout()
  {
    // Every layout pass pins all five buttons to exactly 210x48.
    for (int a = 0; a < moveButtons.length; ++a)
    {
      moveButtons[a].setMinSize(210, 48);
      moveButtons[a].setSize(210, 48);
      moveButtons[a].setMaxSize(210, 48);
    }

    backButton.adjustSize();
    backButton.setSize(50, 20);

    adjustSize();
    super.layout();
  }

  private Button backButton;

  /**
   * The onSelect callback reads this value. It is -1 after cancelling with B.
   */
  public int selectedIndex = 0;

  private MoveButton[] moveButtons;
}
