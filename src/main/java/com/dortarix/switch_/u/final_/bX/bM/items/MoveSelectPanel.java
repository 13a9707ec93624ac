/*
 * Panel that asks which of a party member's four moves an item is used on. It builds a 2x2 grid of
 * move buttons whose callbacks send listener.useItem with the item id, the member's index and the
 * slot index. The listener's type fixes the layout mode: an InventoryScreen gives HUD mode with a
 * return button that calls clearPanels, and any other listener gives BATTLE mode with a message
 * label instead. Mouse hover and keyboard navigation share selectedIndex, which handleKey moves
 * within the grid and which focus follows. layout places the grid, the label and the return button
 * per mode and input type.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.app.data.items.Item;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.final_.ui.widgets.AnimatedButton;
import com.dortarix.switch_.final_.ui.widgets.MoveButton;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.battle.InventoryScreen;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.ui.panels.InfoLayoutFactory;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;

public final class MoveSelectPanel extends DialogLayout implements FocusMarker {

    /**
     * Grid width used by handleKey's row arithmetic; it has to match the two-column layout built
     * in the constructor.
     */
    private int columns = 2;
    /**
     * Starts empty so length checks stay in range before the constructor points it at moveSlots.
     */
    Button[] moveButtons = new Button[0];

    private MoveButton[] moveSlots;
    private final BattleActionListener listener;

    private DialogLayout moveGrid;

    private Button returnButton;

    private final int layoutMode;

    /**
     * Index into moveButtons, 0 to 3 for the four slots; hover and handleKey set it, and it is
     * read to focus and fire the selected button.
     */
    int selectedIndex;

    public Label messageLabel;

    public MoveSelectPanel(final BattleActionListener listener, final Item item, final PartyPokemon pokemon) {
        this.listener = listener;
        // HUD mode requires the listener to be an InventoryScreen, because layout casts the
        // listener back to that type in HUD mode.
        if (listener instanceof InventoryScreen) {
            layoutMode = LayoutMode.HUD;
        } else {
            layoutMode = LayoutMode.BATTLE;
        }
        if (layoutMode == LayoutMode.HUD) {
            this.setTheme("hud-panel-invis");
        } else {
            this.setTheme("battle-panel-dark");
        }

        // A subCategory of zero or less formats message 157 with 22, otherwise with 21.
        boolean amiss = item.subCategory <= 0;
        this.messageLabel = new Label(Messages.format(MessageMode.MESSAGES, 157, amiss ? 22 : 21));

        this.moveGrid = new DialogLayout();

        this.moveSlots = new MoveButton[4];
        MoveRepository moveRep = MoveRepository.getInstance();
        for (byte slot = 0; slot < 4; ++slot) {
            final byte idx = slot;
            // Hovering a slot takes focus and makes that slot the selected index, so a later arrow
            // key moves from the slot under the mouse.
            this.moveSlots[slot] = new MoveButton("", "") {
                @Override
                protected final boolean handleEvent(final Event evt) {
                    if (evt.getType() == Event.Type.MOUSE_ENTERED) {
                        FocusManager.tryRequestFocus(this);
                        selectedIndex = idx;
                    }
                    return super.handleEvent(evt);
                }
            };

            this.moveSlots[slot].setTheme("item-move-dialog-button");

            Move move = moveRep.getMove(pokemon.data.moves[slot]);
            // A move id of 0 marks an empty slot: placeholder text, no icon, no tooltip, and the
            // button is disabled, which handleKey checks before firing.
            if (pokemon.data.moves[slot] == 0) {
                this.moveSlots[slot].setText("-");
                this.moveSlots[slot].setSubText("PP: - / -");
                this.moveSlots[slot].setEnabled(false);
                this.moveSlots[slot].overlay.clear();
                this.moveSlots[slot].setTooltipContent(null);
            } else {
                this.moveSlots[slot].setEnabled(true);
                this.moveSlots[slot].setTooltipContent(InfoLayoutFactory.createInfoLayout(move, pokemon.getExperience()));
                // Shows current PP over the value applyNatureBoost returns for this slot and the
                // move's base pp.
                this.moveSlots[slot].setSubText("PP: " + pokemon.data.pp[slot] + " / " + pokemon.data.applyNatureBoost(slot, move.pp));

                PokemonType type = move.type;
                // For move id 237 the icon type comes from pokemon.getExperience() instead of
                // move.type.
                if (move.id == 237) {
                    type = pokemon.getExperience();
                }
                (this.moveSlots[slot].overlay).setRegions(Skin.getInstance().getTypeIcon(type.code));
                (this.moveSlots[slot].overlay).setOffset(153, 9);

                // Touch input draws the type icon at twice the scale and 5 pixels lower (offset 14
                // instead of 9).
                if(Globals.isTouchInput())
                {
                    (this.moveSlots[slot].overlay).setOffset(153, 14);
                    this.moveSlots[slot].overlay.scale = 2f;
                }

                this.moveSlots[slot].setText(Messages.get(move.nameKey));
            }
            // A separate variable per iteration, because the changing loop variable cannot be
            // captured by the anonymous class; each callback sends its own slot index.
            byte moveIndex = slot;
            this.moveSlots[slot].addCallback(new Runnable() {
                @Override
                public void run() {
                    // The 0 and false arguments are the same for every slot; only the move index
                    // varies.
                    listener.useItem(item.id, 0, pokemon.index, moveIndex, false);
                }
            });
        }

        // Both modes build the same 2x2 grid, with slots 0 and 1 on the top row and 2 and 3 below;
        // only the non-battle layout adds an 18-pixel gap above.
        if (layoutMode != LayoutMode.BATTLE) {
            this.moveGrid.setVerticalGroup(this.moveGrid.createSequentialGroup()
                    .addGap(18)
                    .addGroups(this.moveGrid.createParallelGroup().addWidgets(this.moveSlots[0], this.moveSlots[1]),
                            this.moveGrid.createParallelGroup().addWidgets(this.moveSlots[2], this.moveSlots[3])));

            this.moveGrid.setHorizontalGroup(this.moveGrid.createSequentialGroup()
                    .addGroups(this.moveGrid.createParallelGroup().addWidgets(this.moveSlots[0], this.moveSlots[2]),
                            this.moveGrid.createParallelGroup().addWidgets(this.moveSlots[1], this.moveSlots[3])));
        } else {
            this.moveGrid.setVerticalGroup(this.moveGrid.createSequentialGroup()
                    .addGroups(this.moveGrid.createParallelGroup().addWidgets(this.moveSlots[0], this.moveSlots[1]),
                            this.moveGrid.createParallelGroup().addWidgets(this.moveSlots[2], this.moveSlots[3])));

            this.moveGrid.setHorizontalGroup(this.moveGrid.createSequentialGroup()
                    .addGroups(this.moveGrid.createParallelGroup().addWidgets(this.moveSlots[0], this.moveSlots[2]),
                            this.moveGrid.createParallelGroup().addWidgets(this.moveSlots[1], this.moveSlots[3])));
        }

        this.add(this.moveGrid);
        if (layoutMode == LayoutMode.BATTLE) {
            this.add(this.messageLabel);
        }
        if (layoutMode != LayoutMode.BATTLE) {
            // The return button exists only outside BATTLE mode, so returnButton stays null there;
            // handleKey null-checks it, and layout uses it only in HUD mode.
            this.returnButton = new AnimatedButton(Messages.get(53), 96, 30);
            this.returnButton.setTheme("battle-button-return");
            this.returnButton.addCallback(new Runnable() {
                @Override
                public void run() {
                    listener.clearPanels();
                }
            });
            this.add(this.returnButton);
        }

        // Keyboard code works on moveButtons, which now refers to the same array as moveSlots.
        this.moveButtons = this.moveSlots;
        selectedIndex = 0;
        columns = 2;
        if (moveButtons.length != 0) {
            // Initial focus goes to slot 0; afterAddToGUI requests it again once the panel is
            // attached to a GUI.
            FocusManager.tryRequestFocus(moveButtons[selectedIndex]);
        }
    }

    /**
     * Stays in range after construction, because hover only sets 0 to 3 and handleKey never moves
     * the index outside the grid.
     */
    public Button getSelectedButton() {
        return moveButtons[selectedIndex];
    }

    @Override
    protected final void afterAddToGUI(GUI gui) {
        super.afterAddToGUI(gui);

        if (selectedIndex >= 0 && selectedIndex < moveButtons.length) {
            FocusManager.tryRequestFocus(moveButtons[selectedIndex]);
        }
    }

    public final void handleKey(Event evt) {
        if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyA)) {
            // The A key fires the selected button only when it is enabled, so empty move slots do
            // nothing.
            if (moveButtons[selectedIndex].isEnabled()) {
                moveButtons[selectedIndex].getModel().fireActionCallback();
            }
        } else {
            if (returnButton != null && GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyB)) {
                returnButton.getModel().fireActionCallback();
            }

            // With columns at 2, right moves 0 to 1 or 2 to 3, and does nothing at 1 or 3, where
            // (index+1)%2 is 0.
            if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyRight)) {
                /* Move right, unless last item in row */
                if (!((selectedIndex + 1) % columns == 0)) {
                    selectedIndex++;
                }
            } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyLeft)) {
                /* Move left, unless first item in row */
                if (!((selectedIndex + 1) % columns == 1)) {
                    // Runs only at 1 or 3, where (index+1)%2 is 0, so left from 0 or 2 leaves the
                    // index unchanged.
                    selectedIndex--;
                }
            } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyUp)) {
                // Up subtracts one row, for example 3 becomes 1; from the top row the result would
                // be negative, so the move is refused.
                if (selectedIndex - columns >= 0) {
                    selectedIndex = selectedIndex - columns;
                }
            } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyDown)) {
                // Down adds one row, for example 0 becomes 2, only while the result stays under
                // the button count of 4.
                if (selectedIndex + columns < moveButtons.length) {
                    selectedIndex = selectedIndex + columns;
                }
            }

            // Refocuses after every key other than A, even when the index did not change.
            if (selectedIndex >= 0 && selectedIndex < moveButtons.length) {
                FocusManager.tryRequestFocus(moveButtons[selectedIndex]);
            }
        }
    }

    @Override
    public final boolean handleEvent(Event evt) {
        boolean consumed = false;

        // Every key press is consumed here, whether or not handleKey acts on it; key releases and
        // other events go to the superclass.
        if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
            handleKey(evt);
            consumed = true;
        } else {
            consumed = super.handleEvent(evt);
        }

        return consumed;
    }

    @Override
    protected final void layout() {
        // HUD positions come from the parent and the InventoryScreen listener rather than from
        // this panel's own bounds.
        if (layoutMode == LayoutMode.HUD) {
            this.returnButton.setSize(40, 40);
            // The 40x40 button ends 60 pixels left of the parent's inner right edge, and its
            // bottom lies 4 pixels below the parent's inner bottom (bottom minus height plus 4).
            this.returnButton.setPosition(this.getParent().getInnerRight() - this.returnButton.getWidth() - 60,
                    this.getParent().getInnerBottom() - this.returnButton.getHeight() + 4);

            this.moveGrid.setSize(((InventoryScreen) this.listener).getInnerWidth(), ((InventoryScreen) this.listener).getInnerHeight());
            // The grid spans the screen's inner size and is moved 50 pixels down from its inner
            // top.
            this.moveGrid.setPosition(((InventoryScreen) this.listener).getInnerX(), ((InventoryScreen) this.listener).getInnerY() + 50);
            this.moveGrid.setBorderSize(8, 5);
        } else {
            if(Globals.isTouchInput())
            {
                // Touch stacks the label above the grid, and the grid starts 40 pixels below the
                // label's bottom.
                this.messageLabel.setPosition(this.getX() + 10, this.getY() + 30);
                this.moveGrid.setSize(this.getParent().getInnerWidth(), this.getParent().getInnerHeight());
                this.moveGrid.setPosition(this.getX() + 10, this.messageLabel.getBottom() + 40);
            }
            else
            {
                // Desktop puts the label 450 pixels right of the panel's left edge and the grid 5
                // pixels in from the panel's top-left corner.
                this.messageLabel.setPosition(this.getX() + 450, this.getY() + 30);
                this.moveGrid.setSize(this.getParent().getInnerWidth(), this.getParent().getInnerHeight());
                this.moveGrid.setPosition(this.getX() + 5, this.getY() + 5);
            }

        }

    }

    /**
     * Int constants for the two layouts; layoutMode holds one of them.
     */
    static final class LayoutMode {

        public static final int HUD = 1;
        public static final int BATTLE = 2;

        private static final int[] ALL_MODES = new int[]{HUD, BATTLE};

        protected LayoutMode() {
        }
    }
}
