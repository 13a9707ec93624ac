/*
 * Shows a Pokémon's four known moves and one extra move id on five buttons, and reports the
 * player's pick through confirm under GameSession.MOVE_TUTOR. The constructor fills buttons 0 to 3
 * from party.data.moves and button 4 from lastMove, then wires each filled button to submitMove.
 * submitMove packs the chosen button index and the slot into one byte for confirm. The return
 * button and the B key confirm -1 instead. layout() centres the buttons near the bottom of the
 * screen, and tryAccept moves a keyboard cursor over the buttons as a two-wide grid.
 */
package com.dortarix.switch_.final_.ui.battle.movetutor;

import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.final_.ui.widgets.AnimatedButton;
import com.dortarix.switch_.final_.ui.widgets.MoveButton;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.InfoLayoutFactory;
import com.dortarix.switch_.ui.text.TextFormatter;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.ThemeInfo;

/**
 * Dialog for move selection.
 * 
 * This dialog allows the player to select a move from the current set of moves.
 * 
 */
public final class MoveSelectDialog extends ActionWidget {
    
    /**
     * Holds the five move buttons; it is added to this widget in the constructor, then sized and
     * placed by layout().
     */
    final DialogLayout moveLayout;
    /**
     * Move id displayed on the fifth button, index 4.
     */
    private final short lastMove;
    private Button returnButton;
    
    /**
     * Indices 0 to 3 mirror party.data.moves[0..3]; index 4 shows lastMove.
     */
    private MoveButton[] moveButtons;
    
    /**
     * Width of the keyboard grid that tryAccept walks; with five buttons the cursor rows are 0-1,
     * 2-3 and 4.
     */
    private int columns = 2;
    /**
     * Keyboard cursor into moveButtons. It starts at 0 and only tryAccept changes it.
     */
    private int selectedIndex;
    
    /**
     * Creates a move selection dialog.
     * 
     * @param lastMove the move shown on the fifth button
     * @param slot the value sent in the low bits of the result
     * @param party the party Pokémon
     */
    public MoveSelectDialog(byte isMoving, final short lastMove, final byte slot, final PartyPokemon party) {
        super(isMoving, GameSession.MOVE_TUTOR);
        this.lastMove = lastMove;
        this.setTheme("messagebox");
        
        this.moveLayout = new DialogLayout();
        this.moveLayout.setTheme("npc-interaction-panel");
        this.moveLayout.setCanAcceptKeyboardFocus(true);
        
        this.moveButtons = new MoveButton[5];
        for (int i = 0; i < this.moveButtons.length; i++, i = (byte) i) {
            this.moveButtons[i] = new MoveButton("", "");
            this.moveButtons[i].setTheme("battle-move-button-left");
            this.moveButtons[i].setAlignment(Alignment.RIGHT);
        }
        
        for (int i = 0; i < this.moveButtons.length; i++, i = (byte) i) {
            // Slots 0 to 3 come from the party's move list; slot 4 shows lastMove.
            short moveId = i == 4 ?
                    lastMove :
                    party.data.moves[i];
            // An id of 0 marks an empty slot: the button shows "-", gets no tooltip, type icon or
            // callback, and is disabled.
            if (moveId == 0) {
                this.moveButtons[i].setText("-");
                this.moveButtons[i].setSubText("");
                this.moveButtons[i].setEnabled(false);
                this.moveButtons[i].typeIcon.clear();
                this.moveButtons[i].setTooltipContent(null);
                this.moveButtons[i].setProgress(0.0, null, false);
            } else {
                this.moveButtons[i].setEnabled(true);
                Move moveData = MoveRepository.getInstance().getMove(moveId);
                this.moveButtons[i].setTooltipContent(InfoLayoutFactory.createInfoLayout(moveData, party.data.getCachedKey()));
                this.moveButtons[i].setSubText(TextFormatter.getMoveSummary(moveData));
                this.moveButtons[i].setText(Messages.get(moveData.nameKey));
                // The loop index is copied into a final byte so that each anonymous callback keeps
                // its own button index.
                final byte capturedI2 = (byte) i;
                this.moveButtons[i].addCallback(
                        new Runnable() {
                            @Override
                            public final void run() {
                                submitMove(slot, capturedI2);
                            }
                        }
                );
                PokemonType moveType = moveData.type;
                // For move id 237 the type icon uses party.data.getCachedKey(), the same value
                // given to the tooltip, instead of moveData.type.
                if (moveData.id == 237) {
                    moveType = party.data.getCachedKey();
                }
                this.moveButtons[i].typeIcon.setImage(Skin.getInstance().getTypeImage(moveType.code));
                this.moveButtons[i].typeIcon.setSize(153, 10);
                this.moveButtons[i].setText(Messages.get(moveData.nameKey));
                this.moveButtons[i].setProgress(0.0, null, false);
            }
        }
        // The fifth button is disabled even when lastMove is non-zero, so it only displays that
        // move, and the isEnabled check in tryAccept never fires it.
        this.moveButtons[4].setEnabled(false);
        
        // Message 53 labels the return button; pressing it cancels with -1, the same result as the
        // B key.
        this.returnButton = new AnimatedButton(Messages.get(53), 96, 30);
        this.returnButton.setTheme("battle-button-return");
        this.returnButton.addCallback(
                new Runnable() {
                    @Override
                    public final void run() {
                        confirm((byte) -1);
                    }
                }
        );
        
        // Vertically, buttons 0, 1 and 4 share the first row and buttons 2 and 3 the second;
        // horizontally, button 4 has a third column to itself, so it sits at the top right.
        this.moveLayout.setVerticalGroup(
                this.moveLayout.createSequentialGroup()
                    .addGroups(
                            this.moveLayout.createParallelGroup().addWidgets(this.moveButtons[0], this.moveButtons[1], this.moveButtons[4])
                            , this.moveLayout.createParallelGroup().addWidgets(this.moveButtons[2], this.moveButtons[3])
                    )
        );
        
        this.moveLayout.setHorizontalGroup(
                this.moveLayout.createSequentialGroup()
                    .addGroups(
                            this.moveLayout.createParallelGroup().addWidgets(this.moveButtons[0], this.moveButtons[2])
                            , this.moveLayout.createParallelGroup().addWidgets(this.moveButtons[1], this.moveButtons[3])
                            , this.moveLayout.createParallelGroup().addWidgets(this.moveButtons[4])
                    )
        );
        
        this.add(this.moveLayout);
        this.add(this.returnButton);
    }
    
    @Override
    public final int getScreenX() {
        return super.getX();
    }
    
    @Override
    public final int getScreenY() {
        return super.getY();
    }
    
    /**
     * Submits a move selection, packing the index into the high bits.
     * 
     * @param index the move index
     * @param slot the move slot
     */
    protected final void submitMove(byte slot, byte index) {
        // Example: slot 3 and index 2 give (2 << 4) | 3 = 35. The index fills bit 4 and up, and a
        // slot from 0 to 15 fits the low four bits.
        this.confirm((byte) (index << 4 | slot));
    }
    
    @Override
    protected final void applyThemeMinSize(ThemeInfo themeInfo) {
        // Asks for a screen-wide area 240 pixels tall; layout() later sets the layout's own size
        // of 800 by 115.
        this.moveLayout.setSize(Globals.screenHost.getWidth(), 240);
    }
    
    @Override
    protected final void layout() {
        this.moveLayout.setSize(800, 115);
        // Example: a 720-pixel-high screen gives (720 - 500) / 4 = 55, so the layout's top is at y
        // 405. The x value of width / 2 - 400 centres the 800-wide layout, for example 240 on a
        // 1280-wide screen.
        int spacing = (Globals.screenHost.getHeight() - 500) / 4;
        this.moveLayout.setPosition(Globals.screenHost.getWidth() / 2 - 400, spacing + 350);
        this.returnButton.adjustSize();
        this.returnButton.setMinSize(128, 24);
        // The return button is placed inside the move layout's inner bottom-right corner, not in a
        // row of its own.
        this.returnButton.setPosition(this.moveLayout.getInnerRight() - this.returnButton.getWidth(), this.moveLayout.getInnerBottom() - this.returnButton.getHeight());
        this.adjustSize();
    }
    
    @Override
    public final boolean contains(int mouseX, int mouseY) {
        // Claims every point, so mouse hit tests land on this dialog wherever the pointer is.
        return true;
    }
    
    @Override
    public final boolean isBlocking() {
        return false;
    }
    
    @Override
    public final boolean tryAccept(int keyCode) {
        if (GameSettings.keysMatch(keyCode, GameSettings.keyRight)) {
            // Right stops at the end of a two-wide row and at the last index. Example: from 4, (4
            // + 1) % 2 is 1, but 5 is not below 5, so the cursor stays.
            if ((this.selectedIndex + 1) % this.columns != 0 && this.selectedIndex + 1 < this.moveButtons.length) {
                ++this.selectedIndex;
            }
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyLeft)) {
            // Left stops in the first column: from 2, (2 + 1) % 2 == 1, so nothing moves; from 3
            // the cursor goes to 2.
            if ((this.selectedIndex + 1) % this.columns != 1) {
                --this.selectedIndex;
            }
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyUp)) {
            if (this.selectedIndex - this.columns >= 0) {
                this.selectedIndex -= this.columns;
            }
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyDown)) {
            // Down adds two only while the result stays below five, so the cursor goes from 2 to
            // 4, but 3 stays where it is.
            if (this.selectedIndex + this.columns < this.moveButtons.length) {
                this.selectedIndex += this.columns;
            }
        }
        
        // Focus is requested on the cursor's button after every key, including A and B, so focus
        // follows the cursor.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.moveButtons.length) {
            FocusManager.tryRequestFocus(this.moveButtons[this.selectedIndex]);
        }
        
        // A fires the button's callback only when this dialog has keyboard focus and the button is
        // enabled, so empty slots and the fifth button do nothing.
        if (GameSettings.keysMatch(keyCode, GameSettings.keyA) && this.hasKeyboardFocus()) {
            if (this.moveButtons[this.selectedIndex].isEnabled()) {
                this.moveButtons[this.selectedIndex].getModel().fireActionCallback();
            }
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
            this.confirm((byte) -1);
        }
        
        // Every key counts as handled, including keys that match no binding.
        return true;
    }
}
