/*
 * Lets the player pick which party member an item slot is applied to, by enabling only members
 * whose species can learn the move keyed by the item's mapId. The six party slots become a
 * two-column, three-row grid of buttons, and a click passes the slot and that member to the
 * parent's showMoveLearner. A return button clears the parent's panels. Key presses move a
 * selected index through the grid and keep focus on the matching button.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.MoveLearnMethod;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.final_.ui.widgets.MoveButton;
import com.dortarix.switch_.final_.ui.widgets.AnimatedButton;
import com.dortarix.switch_.u.final_.battle.InventoryScreen;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;

/**
 * Layout panel for choosing which party member receives the item; it also carries the FocusMarker
 * interface.
 */
public final class ItemUsePanel extends DialogLayout implements FocusMarker {
    private DialogLayout gridLayout;
    /**
     * The slot whose item is being applied; it is also passed on to showMoveLearner.
     */
    public final ItemSlot target;

    private MoveButton[] itemButtons;
    private Button returnButton;
    private final InventoryScreen parentPanel;

    /**
     * Grid width used by key navigation; set to 2 at the end of the constructor to match the grid.
     */
    private int columns = 0;
    private int selectedIndex;
    /**
     * Starts empty and then aliases itemButtons, so buttons[i] is the button for party slot i.
     */
    private Button[] buttons = new Button[0];

    public ItemUsePanel(final InventoryScreen parent, final ItemSlot slot) {
        parentPanel = parent;
        target = slot;

        setTheme("tm-target-inner-panel");

        gridLayout = new DialogLayout();
        // One button per party slot, with indexes matching party slots 0 to 5; the party container
        // must return at least six slots.
        itemButtons = new MoveButton[6];
        for (short i = 0; i < itemButtons.length; i++) {
            itemButtons[i] = new MoveButton("-", "");
            itemButtons[i].setTheme("/item-use-dialog-button");
            itemButtons[i].setAlignment(Alignment.RIGHT);
            final PartyPokemon monster = Globals.session.getContainer(BoxType.PARTY).getSlots()[i];
            // An empty party slot leaves a disabled button showing "-".
            if (monster == null) {
                itemButtons[i].setEnabled(false);
            } else {
                itemButtons[i].icon.setFrames(SpriteCache2.getInstance().getLazySprites(
                        monster.data.getAbilityId(), monster.getGender()));
                itemButtons[i].icon.setSize(36, 36);
                itemButtons[i].icon.setOffset(4, 2);
                // Touch input replaces the icon offset and doubles the icon scale.
                if (Globals.isTouchInput()) {
                    itemButtons[i].icon.setOffset(-5, -12);
                    itemButtons[i].icon.setScale(2.0F);
                }
                itemButtons[i].setText(monster.getName());

                // test TMHM compatibility
                if (!monster.isEgg() && slot.data.mapId > 0 &&
                        monster.species.hasTypeMove(MoveLearnMethod.MOVE_LEARNER_TOOLS, slot.data.mapId)) {
                    itemButtons[i].setSubText(Messages.get(78));
                    itemButtons[i].setEnabled(true);
                } else {
                    itemButtons[i].setSubText(Messages.get(79));
                    itemButtons[i].setEnabled(false);
                }
            }
            // Every button gets a callback, even disabled ones; keyboard activation checks
            // isEnabled before firing.
            itemButtons[i].addCallback(new Runnable() {
                @Override
                public void run() {
                    parent.showMoveLearner(slot, monster);
                }
            });
        }

        // Rows are (0,1), (2,3), (4,5) and columns are (0,2,4), (1,3,5), so a button's index is
        // row times 2 plus column, matching columns = 2.
        gridLayout.setVerticalGroup(gridLayout.createSequentialGroup().addGap(18).addGroups(
                gridLayout.createParallelGroup().addWidgets(itemButtons[0], itemButtons[1]),
                gridLayout.createParallelGroup().addWidgets(itemButtons[2], itemButtons[3]),
                gridLayout.createParallelGroup().addWidgets(itemButtons[4], itemButtons[5])
        ));
        gridLayout.setHorizontalGroup(gridLayout.createSequentialGroup()
                .addGroups(gridLayout.createParallelGroup().addWidgets(itemButtons[0], itemButtons[2], itemButtons[4])
                        , gridLayout.createParallelGroup().addWidgets(itemButtons[1], itemButtons[3], itemButtons[5])));
        add(gridLayout);

        // The 96 by 30 return button clears the parent's panels.
        returnButton = new AnimatedButton(Messages.get(53), 96, 30);
        returnButton.setTheme("battle-button-return");
        returnButton.addCallback(new Runnable() {
            @Override
            public void run() {
                parent.clearPanels();
            }
        });
        add(returnButton);

        selectedIndex = 0;
        columns = 2;
        buttons = itemButtons;
        if (buttons.length != 0) {
            // Initial focus goes to the first button even when it is disabled.
            FocusManager.tryRequestFocus(buttons[0]);
        }
    }

    @Override
    protected void afterAddToGUI(GUI gui) {
        super.afterAddToGUI(gui);
        // Once attached to a GUI, focus is requested again for the current selected index.
        if (selectedIndex >= 0 && selectedIndex < buttons.length) {
            FocusManager.tryRequestFocus(buttons[selectedIndex]);
        }
    }

    @Override
    public boolean handleEvent(Event evt) {
        // Every key press is consumed here and never reaches the base class, even when no binding
        // matches.
        if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
            if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyA)) {
                if (buttons[selectedIndex].isEnabled()) {
                    buttons[selectedIndex].getModel().fireActionCallback();
                }
            } else { // allow for back & forth
                // After B fires return, the arrow checks below still run for the same key.
                if (returnButton != null)
                    if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyB)) {
                        returnButton.getModel().fireActionCallback();
                    }
                if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyRight)) {
                    // Right is blocked in the last column: from index 3, 4 % 2 is 0, so the index
                    // stays; from 2 it moves to 3.
                    if ((selectedIndex + 1) % columns != 0) {
                        selectedIndex++;
                    }
                } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyLeft)) {
                    // Left is blocked in the first column: from index 2, 3 % 2 is 1, so the index
                    // stays; from 3 it moves to 2.
                    if ((selectedIndex + 1) % columns != 1) {
                        selectedIndex--;
                    }
                } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyUp)) {
                    // Up and Down move by a whole row and stop at the grid's edges: from 3, Up
                    // gives 1 and Down gives 5, while from 5 Down stays because 7 is not below 6.
                    if (selectedIndex - columns >= 0) {
                        selectedIndex -= columns;
                    }
                } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyDown)) {
                    if (selectedIndex + columns < buttons.length) {
                        selectedIndex += columns;
                    }
                }
                if (selectedIndex >= 0 && selectedIndex < buttons.length) {
                    FocusManager.tryRequestFocus(buttons[selectedIndex]);
                }
            }
            return true;
        }
        return super.handleEvent(evt);
    }

    @Override
    protected void layout() {
        // The return button sits at the bottom right of getParent()'s inner area with 5 and 6
        // pixel margins, while the grid follows parentPanel's inner area shifted 50 down.
        returnButton.adjustSize();
        returnButton.setPosition(getParent().getInnerRight() - returnButton.getWidth() - 5,
                getParent().getInnerBottom() - returnButton.getHeight() - 6);
        gridLayout.setSize(parentPanel.getInnerWidth(), parentPanel.getInnerHeight());
        gridLayout.setPosition(parentPanel.getInnerX(), parentPanel.getInnerY() + 50);
        // Touch input replaces the grid size with 530 by 300 and centers it; otherwise an 8 by 5
        // border is applied.
        if (Globals.isTouchInput()) {
            gridLayout.setSize(530, 300);
            gridLayout.setPositionRelative(Alignment.CENTER);
        } else {
            gridLayout.setBorderSize(8, 5);
        }
    }

    /**
     * Navigation keeps selectedIndex within 0 to 5, so this returns one of the six buttons.
     */
    public Button getSelectedButton() {
        return buttons[selectedIndex];
    }
}
