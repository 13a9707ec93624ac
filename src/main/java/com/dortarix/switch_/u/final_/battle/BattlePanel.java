package com.dortarix.switch_.u.final_.battle;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.display.UiScale;
import com.dortarix.switch_.final_.ui.widgets.AnimatedButton;
import com.dortarix.switch_.final_.ui.widgets.TypewriterLabel;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.u.final_.view.BattleHost;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.Widget;

/**
 * Battle panel holding the battle text box and the return button.
 */
public final class BattlePanel extends Widget implements BattleHost {
    /**
     * Flag indicating if the player can exit the battle
     */
    private boolean canExit = false;
    /**
     * Flag indicating if the return button should be visible
     */
    private boolean returnVisible = false;

    /**
     * Button for returning from battle
     */
    private Button returnButton;
    /**
     * Label for displaying battle text and messages
     */
    private TypewriterLabel textBox;

    /**
     * Layout container for battle messages
     */
    private DialogLayout messageLayout;

    /**
     * Creates a new BattlePanel with the specified return button visibility.
     * Sets up the text box, the message layout and the return button.
     *
     * @param returnVisible whether to show the return button
     */
    public BattlePanel(boolean returnVisible) {
        this.setTheme("battlegui");
        this.textBox = new TypewriterLabel("");
        this.textBox.enableWaitPrompt();
        this.textBox.setTheme("battle-text");
        this.messageLayout = new DialogLayout();
        this.messageLayout.setTheme("/battle-panel");
        this.add(this.messageLayout);
        // Added after messageLayout; TWL paints later children above earlier ones, so the text
        // draws over the panel.
        this.add(this.textBox);
        this.returnButton = new AnimatedButton(Messages.get(53), 96, 30);
        this.returnButton.setTheme("battle-button-return");
        this.returnButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                tryReturn();
            }
        });
        // Touch input gets a 116 by 116 button, matching the minimum size layout sets for touch.
        if (Globals.isTouchInput()) {
            this.returnButton.setFixedSize(116, 116);
        }
        this.add(this.returnButton);
        // Must come after returnButton is created, since setReturnVisible dereferences it.
        this.setReturnVisible(returnVisible);
    }

    /**
     * Attempts to exit the battle via the return button.
     * Shows a confirmation dialog if return is allowed, the HUD panel
     * has no keyboard focus and no confirmation dialog is open yet.
     */
    private void tryReturn() {
        // Opens at most one confirmation: not after exit was accepted, not while hidden, not while
        // the HUD panel holds keyboard focus, and not if a ConfirmWidget is already open.
        if (!this.canExit && this.returnVisible && !MainGui.instance.hudPanel.hasKeyboardFocus() && !WidgetHelper.hasChildOfType(GameScreen.getInstance(), ConfirmWidget.class)) {
            GameScreen.getInstance().showDialog(new ConfirmWidget(Messages.get(6041), new Runnable() {
                @Override
                public final void run() {
                    // Nothing in this class sets canExit back to false.
                    canExit = true;
                }
            }, this));
        }

    }

    @Override
    public final void setReturnVisible(boolean visible) {
        // The field is kept as well because tryReturn checks it, not the button's visibility.
        this.returnVisible = visible;
        this.returnButton.setVisible(visible);
    }

    /**
     * Removes the screen's battle panel from the screen.
     */
    @Override
    public final void detach() {
        GameScreen screen = GameScreen.getInstance();
        // Removes the screen's battlePanel, which need not be this instance; the screen may have
        // none.
        if (screen.battlePanel != null) {
            screen.removeChild(screen.battlePanel);
        }

    }

    @Override
    protected final void applyThemeMinSize(ThemeInfo info) {
        this.messageLayout.setSize(Globals.screenHost.getWidth(), 240);
    }

    @Override
    public final boolean isCanExit() {
        return this.canExit;
    }

    @Override
    public final void showMessage(String message) {
        this.textBox.setLabel(message, false);
        // Callers must not pass null: setLabel runs before isEmpty. An empty message clears the
        // text box but adds no chat line.
        if (!message.isEmpty() && Globals.session != null) {
            Globals.session.addChat(message, ChatType.BATTLE);
        }

    }

    @Override
    protected final boolean handleEvent(Event event) {
        // Only key presses of keyB trigger return; every event still reaches super.handleEvent.
        if (GameSettings.keysMatch(event.getKeyCode(), GameSettings.keyB) && event.isKeyEvent() && event.isKeyPressedEvent()) {
            this.tryReturn();
        }

        return super.handleEvent(event);
    }

    @Override
    protected final void layout() {
        if (Globals.isTouchInput()) {
            this.messageLayout.setSize(Globals.screenHost.getWidth(), '\u00a0');
            this.messageLayout.setPosition(Alignment.BOTTOMLEFT);
            this.textBox.setSize(Globals.screenHost.getWidth(), '\u00a0');
            this.textBox.setAlignment(Alignment.BOTTOMLEFT);
            // Reads messageLayout's position, so messageLayout must be placed first.
            this.textBox.setPosition(this.messageLayout.getX(), this.messageLayout.getY());
            this.returnButton.adjustSize();
            this.returnButton.setMinSize(116, 116);
            this.returnButton.setPosition(Alignment.BOTTOMRIGHT, -22, -22);
        } else {
            UiScale.applyScale(GameSettings.battleSize, true);
            int width = UiScale.scaledWidth;
            int height = UiScale.scaledHeight;
            int x = (Globals.screenHost.getWidth() - width) / 2;
            // Scaled height plus 50 pixels times the UI scale, rounded up: height 480 at scale 1.5
            // gives 480 + 75 = 555, putting the 115-high layout at y = 440.
            int bottom = height + (int) Math.ceil((double) (50.0F * Globals.screenHost.getScale()));
            this.messageLayout.setSize(width, 115);
            this.messageLayout.setPosition(x, bottom - 115);
            this.textBox.setAlignment(Alignment.TOPLEFT);
            this.textBox.setPosition(this.messageLayout.getX(), this.messageLayout.getY());
            this.returnButton.adjustSize();
            this.returnButton.setMinSize(128, 24);
            // adjustSize must precede this so getWidth and getHeight are current; the button sits
            // in messageLayout's inner bottom-right corner.
            this.returnButton.setPosition(this.messageLayout.getInnerRight() - this.returnButton.getWidth(), this.messageLayout.getInnerBottom() - this.returnButton.getHeight());
        }

        super.layout();
    }
}
