package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.ui.panels.InfoLayoutFactory;
import com.dortarix.switch_.final_.ui.widgets.AnimatedButton;
import com.dortarix.switch_.final_.ui.widgets.MoveButton;
import com.dortarix.switch_.u.final_.battle.InventoryScreen;
import com.dortarix.switch_.ui.text.TextFormatter;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;

/**
 * Panel shown when a move-teaching item is used.  Displays the current moveset of the
 * pokemon and the new move, so that the player can pick the move slot to use.
 */
public final class MoveLearnPanel extends DialogLayout implements FocusMarker {
    /**
     * The index into moveButtons is laid out 2 per row: [0,1], [2,3], [4].
     */
    private int selectedIndex = 0;
    private int columnCount = 2;

    private final InventoryScreen parentDialog;
    private final PartyPokemon learner;
    private final ItemSlot moveInfo;

    private MoveButton[] moveButtons;
    private Button returnButton;
    private DialogLayout buttonGrid;

    public MoveLearnPanel(InventoryScreen parentDialog, final PartyPokemon learner, final ItemSlot moveInfo) {
        super();
        this.parentDialog = parentDialog;
        this.learner = learner;
        this.moveInfo = moveInfo;

        this.setTheme("tm-learn-inner-panel");

        //Populate all of the move buttons
        this.moveButtons = new MoveButton[5];
        for (byte x1 = 0; x1 < this.moveButtons.length; x1++) {
            this.moveButtons[x1] = new MoveButton("", "");
            this.moveButtons[x1].setTheme("item-move-dialog-button");
            this.moveButtons[x1].setAlignment(Alignment.RIGHT);
        }

        //First 4 buttons represent moves from the monster's moveset, and the 5th button
        //represents the new move.
        for (byte x1 = 0; x1 < this.moveButtons.length; x1++) {
            short moveId;
            if (x1 == (byte) 4) {
                moveId = moveInfo.data.mapId;
            } else {
                // learner.data.moves needs at least 4 entries.
                moveId = learner.data.moves[x1];
            }

            //Populate the button.  If the move doesn't exist, then set it as disabled.
            if (moveId == 0) {
                this.moveButtons[x1].setText("-");
                this.moveButtons[x1].setSubText("");
                this.moveButtons[x1].setEnabled(false);
                this.moveButtons[x1].overlay.clear();
                this.moveButtons[x1].setTooltipContent(null);
            } else {
                this.moveButtons[x1].setEnabled(true);

                Move move = MoveRepository.getInstance().getMove(moveId);
                this.moveButtons[x1].setTooltipContent(InfoLayoutFactory.createInfoLayout(move, learner.getExperience()));

                //Set the text to the move's name and the subtext to its summary.  Clicking
                //uses the item on this move slot.
                this.moveButtons[x1].setSubText(TextFormatter.getMoveSummary(move));
                this.moveButtons[x1].setText(Messages.get(move.nameKey));

                // The loop index is copied into a final variable for the callback. It passes the
                // move slot to replace into useItem.
                final byte y1 = x1;
                this.moveButtons[x1].addCallback(new Runnable() {
                    @Override
                    public final void run() {
                        parentDialog.useItem(moveInfo.item.width, 0, learner.index, y1, false);
                    }

                });

                //Tint the button with the colour of the move's type
                PokemonType moveType = move.type;
                // Move 237 is tinted with the learner's own type for it instead of the move's type.
                if (move.id == (short) 237) {
                    moveType = learner.getExperience();
                }
                this.moveButtons[x1].overlay.setTint(new Color(com.badlogic.gdx.graphics.Color.argb8888(Skin.getInstance().getTypeColor(moveType.code))));
                this.moveButtons[x1].overlay.setOffset(153, 10);
            }
        }

        //Make sure to disable the fifth button
        this.moveButtons[4].setEnabled(false);

        //Set up the return button
        this.returnButton = new AnimatedButton(Messages.get(53), 96, 30);
        this.returnButton.setTheme("battle-button-return");
        this.returnButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                parentDialog.clearPanels();
            }
        });

        //Add all of the move buttons to a DialogLayout as well
        this.buttonGrid = new DialogLayout();
        this.buttonGrid.setVerticalGroup(this.buttonGrid.createSequentialGroup()
                .addGap(18)
                .addGroups(
                        this.buttonGrid.createParallelGroup()
                        .addWidgets(this.moveButtons[0], this.moveButtons[1]),
                        this.buttonGrid.createParallelGroup()
                        .addWidgets(this.moveButtons[2], this.moveButtons[3]),
                        this.buttonGrid.createParallelGroup()
                        .addWidgets(this.moveButtons[4])
                )
        );
        this.buttonGrid.setHorizontalGroup(this.buttonGrid.createSequentialGroup()
                .addGroups(
                        this.buttonGrid.createParallelGroup()
                        .addWidgets(this.moveButtons[0], this.moveButtons[2], this.moveButtons[4]),
                        this.buttonGrid.createParallelGroup()
                        .addWidgets(this.moveButtons[1], this.moveButtons[3]))
        );
        this.add(buttonGrid);
        this.add(returnButton);
    }

    public static String getTitle() {
        return Messages.get(201005);
    }

    @Override
    protected final void afterAddToGUI(GUI gui) {
        super.afterAddToGUI(gui);

        //Request focus on the selected move
        if (selectedIndex >= 0 && selectedIndex < moveButtons.length) {
            FocusManager.tryRequestFocus(moveButtons[selectedIndex]);
        }
    }

    @Override
    public final boolean handleEvent(Event evt) {
        if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
            // Pressing A does nothing while the selected slot is disabled.
            if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyA)) {
                //Activate the selected move button
                if (this.moveButtons[selectedIndex].isEnabled()) {
                    this.moveButtons[selectedIndex].getModel().fireActionCallback();
                }
            } else {
                if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyB)) {
                    //Go back
                    this.returnButton.getModel().fireActionCallback();
                }

                //Handle keyboard navigation.
                if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyRight)) {
                    //Navigate right within the current row, if possible.
                    if ((selectedIndex + 1) % columnCount != 0 && selectedIndex + 1 < moveButtons.length) {
                        selectedIndex++;
                    }
                } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyLeft)) {
                    // Moving left is allowed only from an odd index. For example, 3 goes to 2, but
                    // 2 stays at 2.
                    if ((selectedIndex + 1) % columnCount != 1) {
                        selectedIndex--;
                    }
                } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyUp)) {
                    //Navigate up only if there is a row to go up to.
                    if (selectedIndex - columnCount >= 0) {
                        selectedIndex -= columnCount;
                    }
                } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyDown)) {
                    //Navigate down only if there is a row to go down to.
                    if (selectedIndex + columnCount < moveButtons.length) {
                        selectedIndex += columnCount;
                    }
                }

                //Make sure the currently selected slot is in focus, if it exists
                if (selectedIndex >= 0 && selectedIndex < moveButtons.length) {
                    FocusManager.tryRequestFocus(moveButtons[selectedIndex]);
                }
            }
            // Every key press is consumed, including unbound keys.
            return true;
        } else {
            return super.handleEvent(evt);
        }
    }

    @Override
    protected final void layout() {
        //Buttons occupy the entire area of the parent panel
        this.buttonGrid.setSize(this.parentDialog.getInnerWidth(), this.parentDialog.getInnerHeight());
        this.buttonGrid.setPosition(this.parentDialog.getInnerX(), this.parentDialog.getInnerY() + 50);
        this.buttonGrid.setBorderSize(8, 5);

        //Place the return button in the bottom right corner
        this.returnButton.adjustSize();
        // This keeps a margin of 5 px from the right edge and 6 px from the bottom.
        this.returnButton.setPosition(getParent().getInnerRight() - this.returnButton.getWidth() - 5, getParent().getInnerBottom() - this.returnButton.getHeight() - 6);
    }

    public final Button getSelectedButton() {
        return this.moveButtons[selectedIndex];
    }
}
