/*
 * Lets the player choose a party member as the target of an item, either in the inventory HUD or
 * in battle. The mode comes from the parent's type: HUD mode shows a two-column grid with a return
 * button, and battle mode shows a three-column grid with a message label, while touch input forces
 * the two-column grid. A click clears the parent's panels and then uses the item on that member
 * or, outside battle, opens a summary for SKILL-type items. Key presses and mouse hover share one
 * selected index, so keyboard and pointer input stay in step.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.Item;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.final_.ui.widgets.AnimatedButton;
import com.dortarix.switch_.final_.ui.widgets.MonsterFrame;
import com.dortarix.switch_.u.final_.battle.InventoryScreen;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;

/**
 * Party Selection panel used to target items for use
 */
public final class PartySelectPanel extends DialogLayout implements FocusMarker {
    /**
     * The item being targeted; the click callbacks read the item captured in the constructor
     * rather than this field.
     */
    private final Item target;
    public Label messageLabel;
    private DialogLayout gridLayout;
    private MonsterFrame[] partyButtons;
    private Button returnButton;

    /**
     * Grid width for key navigation: 2 in HUD mode, 3 in battle mode.
     */
    private int columns = 0;
    private int selectedIndex;
    private Button[] buttons = new Button[0];
    private final BattleActionListener parentScreen;
    /**
     * Fixed for the panel's life; it picks the theme, the grid shape, which extra widget is added
     * and the layout path.
     */
    private final int mode;
    private final boolean inBattle;

    public PartySelectPanel(final BattleActionListener parent, final Item item, final boolean inBattle) {
        parentScreen = parent;
        target = item;
        this.inBattle = inBattle;
        // Any InventoryScreen parent means HUD mode; every other BattleActionListener is treated as
        // battle mode. This is independent of the inBattle flag.
        if (parent instanceof InventoryScreen) {
            mode = PanelMode.HUD;
        } else {
            mode = PanelMode.BATTLE;
        }
        // HUD mode gets an invisible panel theme and battle mode a dark one.
        if (mode == PanelMode.HUD) {
            setTheme("hud-panel-invis");
        } else {
            setTheme("battle-panel-dark");
        }
        // The label is always built, but it is added only in battle mode; the second argument is
        // chosen by inBattle.
        messageLabel = new Label(Messages.format(MessageMode.MESSAGES, 157, inBattle ? 12 : 13));
        gridLayout = new DialogLayout();
        partyButtons = new MonsterFrame[6];
        for (short i = 0; i < partyButtons.length; i++) {
            // A final copy of i, so each frame's hover handler records its own index.
            final short j = i;
            // Frames are 300 by 80 on touch input and 209 by 52 otherwise.
            partyButtons[i] = new MonsterFrame("- " + String.valueOf(i), "", "", "",
                    Globals.isTouchInput() ? 300 : 209, Globals.isTouchInput() ? 80 : 52) {
                @Override
                protected boolean handleEvent(Event event) {
                    // Hovering focuses the frame and records its index, so keyboard navigation
                    // continues from the hovered frame.
                    if (event.getType() == Event.Type.MOUSE_ENTERED) {
                        FocusManager.tryRequestFocus(this);
                        selectedIndex = j;
                    }
                    return super.handleEvent(event);
                }
            };

            partyButtons[i].newStyle = Globals.isTouchInput();
            partyButtons[i].setTheme("battle-button");
            partyButtons[i].setAlignment(Alignment.RIGHT);
            final PartyPokemon monster = Globals.session.getContainer(BoxType.PARTY).getSlots()[i];
            // Both branches pass the monster to the frame; an empty slot passes null and leaves
            // the frame disabled.
            if (monster == null) {
                partyButtons[i].setMonster(monster);
                partyButtons[i].setEnabled(false);
            } else {
                partyButtons[i].setMonster(monster);
                partyButtons[i].setEnabled(true);
            }
            partyButtons[i].addCallback(new Runnable() {
                @Override
                public void run() {
                    // Panels are cleared before the action. In battle the item is always used on
                    // the member's index with -1; outside battle, usability is checked with the
                    // battle flag from mode, and SKILL opens the summary instead.
                    parent.clearPanels();
                    if (inBattle) {
                        parent.useItem(item.id, 0, monster.index, (byte) -1, inBattle);
                    } else {
                        switch (item.getUsability(mode == PanelMode.BATTLE)) {
                            case SKILL:
                                parent.showSummary(item, monster);
                                break;
                            default:
                                parent.useItem(item.id, 0, monster.index, (byte) -1, inBattle);
                                break;
                        }
                    }
                }
            });
        }

        // HUD or touch layout is 2 columns by 3 rows (index = row * 2 + column); the battle layout
        // is 3 columns by 2 rows, with rows (0,1,2), (3,4,5) and index = row * 3 + column.
        if (mode == PanelMode.HUD || Globals.isTouchInput()) {
            // vertical layout
            gridLayout.setVerticalGroup(gridLayout.createSequentialGroup().addGap(18).addGroups(
                    gridLayout.createParallelGroup().addWidgets(partyButtons[0], partyButtons[1]),
                    gridLayout.createParallelGroup().addWidgets(partyButtons[2], partyButtons[3]),
                    gridLayout.createParallelGroup().addWidgets(partyButtons[4], partyButtons[5])
            ));
            gridLayout.setHorizontalGroup(gridLayout.createSequentialGroup()
                    .addGroups(gridLayout.createParallelGroup().addWidgets(partyButtons[0], partyButtons[2], partyButtons[4])
                            , gridLayout.createParallelGroup().addWidgets(partyButtons[1], partyButtons[3], partyButtons[5])));
        } else {
            // horizontal layout
            gridLayout.setVerticalGroup(gridLayout.createSequentialGroup().addGroups(
                    gridLayout.createParallelGroup().addWidgets(partyButtons[0], partyButtons[1], partyButtons[2]),
                    gridLayout.createParallelGroup().addWidgets(partyButtons[3], partyButtons[4], partyButtons[5])
            ));
            gridLayout.setHorizontalGroup(gridLayout.createSequentialGroup()
                    .addGroups(gridLayout.createParallelGroup().addWidgets(partyButtons[0], partyButtons[3])
                            , gridLayout.createParallelGroup().addWidgets(partyButtons[1], partyButtons[4])
                            , gridLayout.createParallelGroup().addWidgets(partyButtons[2], partyButtons[5])));
        }
        add(gridLayout);
        // Only battle mode adds the label and only HUD mode creates the return button, so
        // returnButton stays null in battle mode.
        if (mode == PanelMode.BATTLE) {
            add(messageLabel);
        } else if (mode == PanelMode.HUD) {
            returnButton = new AnimatedButton(Messages.get(53));
            returnButton.addCallback(new Runnable() {
                @Override
                public void run() {
                    parent.clearPanels();
                }
            });
            returnButton.setTheme("battle-button-return");

            add(returnButton);
        }

        // Sets 2 columns in HUD mode and 3 in battle mode, regardless of touch input.
        final int columnCount = mode != PanelMode.BATTLE ? 2 : 3;
        selectedIndex = 0;
        columns = columnCount;
        buttons = partyButtons;
        if (buttons.length != 0) {
            FocusManager.tryRequestFocus(buttons[0]);
        }
    }

    /**
     * Targets the slot's item data, always with inBattle false.
     */
    public PartySelectPanel(final BattleActionListener parent, final ItemSlot item) {
        this(parent, item.data, false);
    }

    public void focusSelected() {
        FocusManager.tryRequestFocus(getSelectedButton());
    }

    @Override
    protected void afterAddToGUI(GUI gui) {
        super.afterAddToGUI(gui);
        // Once attached to a GUI, focus is requested again for the selected button, which may be
        // null if the index is out of range.
        FocusManager.tryRequestFocus(getSelectedButton());
    }

    public void handleKey(Event evt) {
        // A fires the selected button only when the index is in range and the button is enabled.
        if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyA)) {
            final Button button = getSelectedButton();
            if (button != null) {
                if (button.isEnabled()) {
                    button.getModel().fireActionCallback();
                }
            }
        } else { // allow for back & forth
            // B acts only in HUD mode, the only mode that has a return button; the arrow checks
            // still run afterwards.
            if (returnButton != null)
                if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyB)) {
                    returnButton.getModel().fireActionCallback();
                }
            if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyRight)) {
                // With 3 columns, Right from index 2 stays because 3 % 3 is 0, and Left from index
                // 3 stays because 4 % 3 is 1; from 1, Down moves to 4 since 4 is less than 6.
                if ((selectedIndex + 1) % columns != 0) {
                    selectedIndex++;
                }
            } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyLeft)) {
                if ((selectedIndex + 1) % columns != 1) {
                    selectedIndex--;
                }
            } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyUp)) {
                if (selectedIndex - columns >= 0) {
                    selectedIndex -= columns;
                }
            } else if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyDown)) {
                if (selectedIndex + columns < buttons.length) {
                    selectedIndex += columns;
                }
            }
            // Focus is requested after every key other than A, including keys that match no
            // binding.
            focusSelected();
        }
    }

    public Button getSelectedButton() {
        // Returns null instead of throwing when selectedIndex is out of range; callers check for
        // null.
        return selectedIndex >= 0 && selectedIndex < buttons.length ? buttons[selectedIndex] : null;
    }

    @Override
    public boolean handleEvent(Event evt) {
        // Every key press is consumed by handleKey and never reaches the base class.
        if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
            handleKey(evt);
            return true;
        }
        return super.handleEvent(evt);
    }

    @Override
    protected void layout() {
        // Three layout paths: normal HUD or touch, forced touch, and battle.
        if (mode == PanelMode.HUD || Globals.isTouchInput()) {
            if (Globals.isNotForceTouch()) {
                // The return button sits at the bottom right of the parent's inner area, and the
                // grid fills that area shifted 50 down, with frames at least 186 by 42.
                if (returnButton != null) {
                    returnButton.adjustSize();
                    returnButton.setPosition(getParent().getInnerRight() - returnButton.getWidth() - 5,
                            getParent().getInnerBottom() - returnButton.getHeight() - 6);
                }
                gridLayout.setSize(getParent().getInnerWidth(), getParent().getInnerHeight());
                gridLayout.setPosition(getParent().getInnerX(), getParent().getInnerY() + 50);
                gridLayout.setBorderSize(8, 5);
                for (int i = 0; i < partyButtons.length; i++) {
                    partyButtons[i].setMinSize(186, 42);
                }
            } else {
                // force to touch
                this.adjustSize();
                gridLayout.setSize(630, 350);
                gridLayout.setPosition(getParent().getInnerX(), getParent().getInnerY() + 50);
                gridLayout.setBorderSize(8, 5);
                for (int i = 0; i < partyButtons.length; i++) {
                    partyButtons[i].setFixedSize(300, 80);
                }
                if (returnButton != null) {
                    returnButton.setFixedSize(180, 56);
                    returnButton.setPosition(613 - returnButton.getWidth(), 325);
                }
                if (messageLabel != null) {
                    messageLabel.setPosition(messageLabel.getX(), getParent().getInnerY() + 10);
                }
            }
        } else {
            // In battle the label goes 650 right and 30 down from the panel's origin, the grid
            // sits 5 pixels in and frames are at least 200 by 48.
            messageLabel.setPosition(getX() + 650, getY() + 30);
            gridLayout.setSize(getParent().getInnerWidth(), getParent().getInnerHeight());
            gridLayout.setPosition(getX() + 5, getY() + 5);
            for (int i = 0; i < partyButtons.length; i++) {
                partyButtons[i].setMinSize(200, 48);
            }
        }
    }

    /**
     * Plain int constants rather than an enum; mode is compared with ==.
     */
    static final class PanelMode {
        public static final int HUD = 1;
        public static final int BATTLE = 2;
    }
}
