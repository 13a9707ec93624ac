/*
 * Shows a party Pokémon's four known moves as buttons and reports the chosen move through confirm
 * under GameSession.MSG_SELECT_MONSTER_SKILL. The constructor fills each button from
 * party.data.moves, and each filled button confirms its position plus one. The return button and
 * the B key confirm -1. layout() centres the two-by-two button block near the bottom of the
 * screen, and tryAccept moves a keyboard cursor over the same grid.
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
 * Dialog for skill selection.
 * 
 * This dialog allows the player to select a skill from the current set of skills.
 */
public final class SkillSelectDialog extends ActionWidget {
    
    final DialogLayout skillLayout;
    private Button returnButton;
    
    /**
     * Four buttons, one per entry of party.data.moves[0..3].
     */
    private MoveButton[] skillButtons;
    
    /**
     * Grid width for tryAccept; the rows are indices 0-1 and 2-3.
     */
    private int columns = 2;
    /**
     * Keyboard cursor into skillButtons. It starts at 0 and only tryAccept changes it.
     */
    private int selectedIndex;
    
    /**
     * Creates a skill selection dialog.
     * 
     * @param party the party Pokémon
     */
    public SkillSelectDialog(byte isMoving, final PartyPokemon party) {
        super(isMoving, GameSession.MSG_SELECT_MONSTER_SKILL);
        
        this.setTheme("messagebox");
        
        this.skillLayout = new DialogLayout();
        this.skillLayout.setTheme("npc-interaction-panel");
        this.skillLayout.setCanAcceptKeyboardFocus(true);
        
        this.skillButtons = new MoveButton[4];
        for (int i = 0; i < this.skillButtons.length; i++, i = (byte) i) {
            this.skillButtons[i] = new MoveButton("", "");
            this.skillButtons[i].setTheme("battle-move-button-left");
            this.skillButtons[i].setAlignment(Alignment.RIGHT);
        }
        
        for (int i = 0; i < this.skillButtons.length; i++, i = (byte) i) {
            short moveId = party.data.moves[i];
            // An id of 0 marks an empty slot: the button shows "-", gets no tooltip, icon or
            // callback, and is disabled.
            if (moveId == 0) {
                this.skillButtons[i].setText("-");
                this.skillButtons[i].setSubText("");
                this.skillButtons[i].setEnabled(false);
                this.skillButtons[i].typeIcon.clear();
                this.skillButtons[i].setTooltipContent(null);
                this.skillButtons[i].setProgress(0.0, null, false);
            } else {
                this.skillButtons[i].setEnabled(true);
                Move moveData = MoveRepository.getInstance().getMove(moveId);
                this.skillButtons[i].setTooltipContent(InfoLayoutFactory.createInfoLayout(moveData, party.data.getCachedKey()));
                this.skillButtons[i].setSubText(TextFormatter.getMoveSummary(moveData));
                this.skillButtons[i].setText(Messages.get(moveData.nameKey));
                // Button i confirms i + 1, so the results are 1 to 4 for the four move slots and
                // -1 for cancel; no button in this dialog sends 0.
                final byte capturedI2 = (byte) i;
                this.skillButtons[i].addCallback(
                        new Runnable() {
                            @Override
                            public final void run() {
                                confirm((byte) (capturedI2 + 1));
                            }
                        }
                );
                PokemonType moveType = moveData.type;
                // For move id 237 the type icon uses party.data.getCachedKey(), the same value
                // given to the tooltip, instead of moveData.type.
                if (moveData.id == 237) {
                    moveType = party.data.getCachedKey();
                }
                this.skillButtons[i].typeIcon.setImage(Skin.getInstance().getTypeImage(moveType.code));
                this.skillButtons[i].typeIcon.setSize(153, 10);
                this.skillButtons[i].setText(Messages.get(moveData.nameKey));
                this.skillButtons[i].setProgress(0.0, null, false);
            }
        }
        
        // Message 53 labels the return button, which cancels with -1 like the B key.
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
        
        // Buttons 0 and 1 form the top row and 2 and 3 the bottom row, matching the cursor grid
        // with columns = 2.
        this.skillLayout.setVerticalGroup(
                this.skillLayout.createSequentialGroup()
                    .addGroups(
                            this.skillLayout.createParallelGroup().addWidgets(this.skillButtons[0], this.skillButtons[1])
                            , this.skillLayout.createParallelGroup().addWidgets(this.skillButtons[2], this.skillButtons[3])
                    )
        );
        
        this.skillLayout.setHorizontalGroup(
                this.skillLayout.createSequentialGroup()
                    .addGroups(
                            this.skillLayout.createParallelGroup().addWidgets(this.skillButtons[0], this.skillButtons[2])
                            , this.skillLayout.createParallelGroup().addWidgets(this.skillButtons[1], this.skillButtons[3])
                    )
        );
        
        this.add(this.skillLayout);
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
    
    @Override
    protected final void applyThemeMinSize(ThemeInfo themeInfo) {
        this.skillLayout.setSize(Globals.screenHost.getWidth(), 240);
    }
    
    @Override
    protected final void layout() {
        this.skillLayout.setSize(800, 115);
        // Example: on a screen 800 pixels high, (800 - 500) / 4 = 75 puts the layout's top at 425,
        // and width / 2 - 400 centres its 800-pixel width.
        int spacing = (Globals.screenHost.getHeight() - 500) / 4;
        this.skillLayout.setPosition(Globals.screenHost.getWidth() / 2 - 400, spacing + 350);
        for (MoveButton skillButton : this.skillButtons) {
            skillButton.setMinSize(200, 48);
        }
        this.returnButton.adjustSize();
        this.returnButton.setMinSize(128, 24);
        // The return button is placed inside the skill layout's inner bottom-right corner.
        this.returnButton.setPosition(this.skillLayout.getInnerRight() - this.returnButton.getWidth(), this.skillLayout.getInnerBottom() - this.returnButton.getHeight());
        this.adjustSize();
    }
    
    @Override
    public final boolean contains(int mouseX, int mouseY) {
        // Claims every point, so mouse hit tests land on this dialog anywhere on screen.
        return true;
    }
    
    @Override
    public final boolean isBlocking() {
        return false;
    }
    
    @Override
    public final boolean tryAccept(int keyCode) {
        if (GameSettings.keysMatch(keyCode, GameSettings.keyRight)) {
            // Right stops at indices 1 and 3, where (i + 1) % 2 == 0; with four buttons, that
            // alone keeps the cursor in range.
            if ((this.selectedIndex + 1) % this.columns != 0) {
                ++this.selectedIndex;
            }
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyLeft)) {
            // Left stops at indices 0 and 2, where (i + 1) % 2 == 1.
            if ((this.selectedIndex + 1) % this.columns != 1) {
                --this.selectedIndex;
            }
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyUp)) {
            if (this.selectedIndex - this.columns >= 0) {
                this.selectedIndex -= this.columns;
            }
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyDown)) {
            // Down adds two only while the result is below four, so 0 goes to 2, 1 goes to 3, and
            // the bottom row stays.
            if (this.selectedIndex + this.columns < this.skillButtons.length) {
                this.selectedIndex += this.columns;
            }
        }
        
        // Focus follows the cursor after every key press.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.skillButtons.length) {
            FocusManager.tryRequestFocus(this.skillButtons[this.selectedIndex]);
        }
        
        // A fires the button's callback only when this dialog has keyboard focus and the button is
        // enabled, so empty slots do nothing.
        if (GameSettings.keysMatch(keyCode, GameSettings.keyA) && this.hasKeyboardFocus()) {
            if (this.skillButtons[this.selectedIndex].isEnabled()) {
                this.skillButtons[this.selectedIndex].getModel().fireActionCallback();
            }
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
            this.confirm((byte) -1);
        }
        
        // Every key counts as handled, including keys that match no binding.
        return true;
    }
}
