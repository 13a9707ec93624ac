/*
 * Asks the player for a line of text under GameSession.MSG_STRING, with submit and cancel buttons
 * beside the input. The constructor shows the title up to its first blank line, puts the label and
 * an EditField in the content panel, and stacks the two buttons in a scroll pane. Submit passes
 * the field's text to submit, and cancel confirms 0. afterAddToGUI moves focus to the field on a
 * later loop pass, and layout() places the panel and the button pane.
 */
package com.dortarix.switch_.final_.ui.battle.movetutor;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ScrollPane;

/**
 * Dialog for text input popups.
 * 
 * This dialog allows the player to input text.
 */
public final class TextInputDialog extends ActionWidget {
    
    /**
     * Horizontal and vertical groups of buttonRow; each button is added to both groups, as
     * DialogLayout needs.
     */
    private DialogLayout.Group horizontalGroup;
    private DialogLayout.Group verticalGroup;
    
    private DialogLayout buttonRow;
    private Button submitButton;
    private Button cancelButton;
    private ScrollPane scrollPane;
    /**
     * The field whose text the submit button sends.
     */
    private EditField input = new EditField();
    
    final DialogLayout contentPanel;
    
    /**
     * Creates a text input dialog.
     * 
     * @param title the dialog text; only the part before the first blank line is shown
     */
    public TextInputDialog(byte isMoving, String title) {
        super(isMoving, GameSession.MSG_STRING);
        // Example: "Enter name\n\nMax 12" splits into two parts, so only "Enter name" is shown; a
        // title without a blank line is shown whole.
        String[] parts = title.split("\n\n");
        String labelText = parts.length > 1 ? parts[0] : title;
        
        this.setTheme("messagebox");
        
        this.contentPanel = new DialogLayout();
        this.contentPanel.setTheme("npc-interaction-panel");
        this.contentPanel.setCanAcceptKeyboardFocus(true);
        
        this.buttonRow = new DialogLayout();
        // A parallel horizontal group with a sequential vertical group stacks submit above cancel
        // in a single column.
        this.horizontalGroup = this.buttonRow.createParallelGroup();
        this.verticalGroup = this.buttonRow.createSequentialGroup();
        this.submitButton = new Button(Messages.get(52));
        this.submitButton.addCallback(
                new Runnable() {
                    @Override
                    public final void run() {
                        // Sends the field's current text at the moment of the click.
                        submit(input.getText());
                    }
                }
        );
        this.horizontalGroup.addWidget(this.submitButton);
        this.verticalGroup.addWidget(this.submitButton);
        this.cancelButton = new Button(Messages.get(53).toUpperCase());
        this.cancelButton.addCallback(
                new Runnable() {
                    @Override
                    public final void run() {
                        // Cancel confirms 0, not -1.
                        confirm((byte) 0);
                    }
                }
        );
        this.horizontalGroup.addWidget(this.cancelButton);
        this.verticalGroup.addWidget(this.cancelButton);
        this.buttonRow.setHorizontalGroup(this.horizontalGroup);
        this.buttonRow.setVerticalGroup(this.verticalGroup);
        
        this.scrollPane = new ScrollPane();
        // With the horizontal axis fixed, the pane scrolls the button column only vertically.
        this.scrollPane.setFixed(ScrollPane.Fixed.HORIZONTAL);
        this.scrollPane.setContent(this.buttonRow);
        
        this.contentPanel.setCanAcceptKeyboardFocus(true);
        
        Label label = new Label(labelText);
        // The label sits above the input, and the 150-pixel gap to their right leaves room for the
        // button pane that layout() places there.
        this.contentPanel.setHorizontalGroup(this.contentPanel.createSequentialGroup().addGroup(this.contentPanel.createParallelGroup(label, this.input)).addGap(150));
        this.contentPanel.setVerticalGroup(this.contentPanel.createParallelGroup().addGroup(this.contentPanel.createSequentialGroup(label, this.input)).addGroup(this.contentPanel.createParallelGroup()));
        
        this.add(this.contentPanel);
        this.add(this.scrollPane);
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
        // Deferred with postRunnable so that the field is focused on a later pass of the loop,
        // after the dialog is in the GUI.
        Gdx.app.postRunnable(
                new Runnable() {
                    @Override
                    public final void run() {
                        FocusManager.tryRequestFocus(input);
                    }
                }
        );
    }
    
    @Override
    protected final void layout() {
        this.input.setBorderSize(0, 0, 0, 0);
        // Limits the input to 400 by 40, so it cannot stretch across the 800-wide panel.
        this.input.setMaxSize(400, 40);
        this.contentPanel.setSize(800, 115);
        int spacing = (Globals.screenHost.getHeight() - 500) / 4;
        this.contentPanel.setPosition(Globals.screenHost.getWidth() / 2 - 400, spacing + 350);
        this.scrollPane.setSize(150, 105);
        // The pane starts 640 pixels right of the panel's inner x, which is 800 minus the pane's
        // 150-pixel width minus another 10.
        this.scrollPane.setPosition(this.contentPanel.getInnerX() + 800 - 160, this.contentPanel.getInnerY());
        this.submitButton.setMinSize(140, 24);
        this.submitButton.setMaxSize(140, 48);
        this.cancelButton.setMinSize(140, 24);
        this.cancelButton.setMaxSize(140, 48);
        this.adjustSize();
    }
    
    @Override
    public final boolean contains(int mouseX, int mouseY) {
        return true;
    }
    
    @Override
    public final boolean isBlocking() {
        return false;
    }
    
    @Override
    public final boolean tryAccept(int keyCode) {
        // Reports every key as not handled by this dialog.
        return false;
    }
}
