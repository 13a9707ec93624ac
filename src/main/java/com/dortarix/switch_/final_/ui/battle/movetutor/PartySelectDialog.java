/*
 * Shows up to six Pokémon from a container as frames in a three-by-two grid and reports the chosen
 * container slot through confirm. The short constructor passes party slots 0 to 5 to the full
 * constructor. The full constructor maps button i to slots.getSlots()[indices[i]], fills each
 * frame, and wires its click to confirm with that slot index. The return button and the B key
 * confirm -1 instead. afterAddToGUI focuses the first button on a later loop pass, and tryAccept
 * then moves a keyboard cursor across the grid.
 */
package com.dortarix.switch_.final_.ui.battle.movetutor;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.final_.ui.widgets.AnimatedButton;
import com.dortarix.switch_.final_.ui.widgets.MonsterFrame;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PokemonContainer;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.ThemeInfo;

/**
 * Dialog for party Pokémon selection.
 * 
 * This dialog allows the player to select a Pokémon from the current party.
 */
public final class PartySelectDialog extends ActionWidget {
    
    /**
     * Six frames in a three-by-two grid. Frame i shows slots.getSlots()[indices[i]], or no monster
     * when indices has fewer than i + 1 entries.
     */
    private MonsterFrame[] itemButtons;
    private Button returnButton;
    
    final DialogLayout buttonPanel;
    
    /**
     * Grid width used by tryAccept; the rows are indices 0-2 and 3-5.
     */
    private int columns = 3;
    /**
     * Cursor index into itemButtons, starting at 0. afterAddToGUI focuses this button, and
     * tryAccept moves the cursor.
     */
    private int selectedIndex;
    
    /**
     * Creates a party selection dialog for the six party slots.
     * 
     * @param state the game state
     */
    public PartySelectDialog(byte movingAnimation, GameSession state) {
        // Shows the party container's slots 0 to 5 in order.
        this(movingAnimation, state, Globals.session.getContainer(BoxType.PARTY), new short[]{0, 1, 2, 3, 4, 5});
    }
    
    /**
     * Creates a party selection dialog.
     * 
     * @param state the game state
     * @param slots the container to pick from
     * @param indices the slot indices shown on the buttons
     */
    public PartySelectDialog(byte isMoving, GameSession state, final PokemonContainer slots, short[] indices) {
        super(isMoving, state);
        
        this.setTheme("messagebox");
        
        this.buttonPanel = new DialogLayout();
        this.buttonPanel.setTheme("npc-interaction-panel");
        this.buttonPanel.setCanAcceptKeyboardFocus(true);
        
        this.itemButtons = new MonsterFrame[6];
        for (byte i = 0; i < this.itemButtons.length; i++) {
            this.itemButtons[i] = new MonsterFrame("", "", "", "", 209, 52);
            this.itemButtons[i].setTheme("/battle-button-ui");
            
            PartyPokemon item;
            // When indices has fewer than six entries, the remaining frames get a null monster.
            if (i >= indices.length) {
                item = null;
            } else {
                short idx = indices[i];
                item = slots.getSlots()[idx];
            }
            if (item == null) {
                this.itemButtons[i].setMonster(item);
            } else {
                this.itemButtons[i].setMonster(item);
                MonsterFrame frame = this.itemButtons[i];
                // A negative gender becomes -1, which clears the gender icon; a value of 0 or more
                // indexes Skin's genderImages.
                byte gender = item.getGender() < 0 ?
                        (byte) -1 :
                        (byte) item.getGender();
                if (gender >= 0) {
                    frame.genderIcon.sprite.setImage(Skin.getInstance().genderImages[gender]);
                } else {
                    frame.genderIcon.sprite.clear();
                }
                
                // Daycare entries show no HP and an empty level text.
                if (slots.type == BoxType.DAYCARE) {
                    this.itemButtons[i].setHpValues(0, 0);
                    this.itemButtons[i].setLevelText("");
                }
            }
            
            // The value sent on click is the container slot from indices, not the button position.
            // Example: with indices {4, 2}, button 0 confirms 4 and button 1 confirms 2, while
            // buttons 2 to 5 confirm -1, the same result as the return button.
            byte partyIndex = i >= indices.length ? -1 : (byte) indices[i];
            
            this.itemButtons[i].setAlignment(Alignment.RIGHT);
            final byte capturedPartyIndex2 = partyIndex;
            this.itemButtons[i].addCallback(
                    new Runnable() {
                        @Override
                        public final void run() {
                            confirm(capturedPartyIndex2);
                        }
                    }
            );
        }
        
        // The return label is message 53 in upper case; pressing the button cancels with -1.
        this.returnButton = new AnimatedButton(Messages.get(53).toUpperCase(), 96, 30);
        this.returnButton.setTheme("battle-button-return");
        this.returnButton.addCallback(
                new Runnable() {
                    @Override
                    public final void run() {
                        confirm((byte) -1);
                    }
                }
        );
        
        // Buttons 0 to 2 form the top row and 3 to 5 the bottom row, matching the index grid that
        // tryAccept walks with columns = 3.
        this.buttonPanel.setVerticalGroup(
                this.buttonPanel.createSequentialGroup()
                    .addGroups(
                            this.buttonPanel.createParallelGroup().addWidgets(this.itemButtons[0], this.itemButtons[1], this.itemButtons[2])
                            , this.buttonPanel.createParallelGroup().addWidgets(this.itemButtons[3], this.itemButtons[4], this.itemButtons[5])
                    )
        );
        
        this.buttonPanel.setHorizontalGroup(
                this.buttonPanel.createSequentialGroup()
                    .addGroups(
                            this.buttonPanel.createParallelGroup().addWidgets(this.itemButtons[0], this.itemButtons[3])
                            , this.buttonPanel.createParallelGroup().addWidgets(this.itemButtons[1], this.itemButtons[4])
                            , this.buttonPanel.createParallelGroup().addWidgets(this.itemButtons[2], this.itemButtons[5])
                    )
        );
        
        this.add(this.buttonPanel);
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
    protected final void afterAddToGUI(GUI gui) {
        super.afterAddToGUI(gui);
        // Focus is requested through postRunnable, so it runs on a later pass of the application
        // loop, after this dialog is in the GUI.
        Gdx.app.postRunnable(
                new Runnable() {
                    @Override
                    public final void run() {
                        FocusManager.tryRequestFocus(itemButtons[selectedIndex]);
                    }
                }
        );
    }
    
    @Override
    protected final void applyThemeMinSize(ThemeInfo themeInfo) {
        this.buttonPanel.setSize(Globals.screenHost.getWidth(), 240);
    }
    
    @Override
    protected final void layout() {
        super.layout();
        // The panel is 800 by 115, centred horizontally, with its top at 350 plus a quarter of the
        // screen height beyond 500; a 700-pixel-high screen gives y 400.
        int spacing = (Globals.screenHost.getHeight() - 500) / 4;
        this.buttonPanel.setSize(800, 115);
        this.buttonPanel.setPosition(Globals.screenHost.getWidth() / 2 - 400, spacing + 350);
        // Every frame is given a minimum size of 200 by 48 on each layout pass.
        for (MonsterFrame itemButton : this.itemButtons) {
            itemButton.setMinSize(200, 48);
        }
        this.returnButton.adjustSize();
        this.returnButton.setMinSize(128, 24);
        // The return button is placed inside the panel's inner bottom-right corner.
        this.returnButton.setPosition(this.buttonPanel.getInnerRight() - this.returnButton.getWidth(), this.buttonPanel.getInnerBottom() - this.returnButton.getHeight());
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
            // Right needs no length check: with six buttons and three columns, the test (i + 1) %
            // 3 != 0 already stops the cursor at 2 and 5.
            if ((this.selectedIndex + 1) % this.columns != 0) {
                ++this.selectedIndex;
            }
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyLeft)) {
            // Left stops in the first column: from 3, (3 + 1) % 3 == 1, so the cursor stays.
            if ((this.selectedIndex + 1) % this.columns != 1) {
                --this.selectedIndex;
            }
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyUp)) {
            if (this.selectedIndex - this.columns >= 0) {
                this.selectedIndex -= this.columns;
            }
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyDown)) {
            // Down adds three only if the result is below six, so 0 to 2 move to 3 to 5 and the
            // bottom row stays where it is.
            if (this.selectedIndex + this.columns < this.itemButtons.length) {
                this.selectedIndex += this.columns;
            }
        }
        
        // Focus follows the cursor after every key press.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.itemButtons.length) {
            FocusManager.tryRequestFocus(this.itemButtons[this.selectedIndex]);
        }
        
        // A fires the frame's callback only when this dialog has keyboard focus and the frame is
        // enabled.
        if (GameSettings.keysMatch(keyCode, GameSettings.keyA) && this.hasKeyboardFocus()) {
            if (this.itemButtons[this.selectedIndex].isEnabled()) {
                this.itemButtons[this.selectedIndex].getModel().fireActionCallback();
            }
        } else if (GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
            this.confirm((byte) -1);
        }
        
        // Every key counts as handled, including keys that match no binding.
        return true;
    }
}
