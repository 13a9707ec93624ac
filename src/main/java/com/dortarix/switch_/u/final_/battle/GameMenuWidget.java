/*
 * Builds the in-game pause menu as a vertical column of buttons and lets the player move through
 * it with the configured up, down, confirm and back keys. The session's connection state and
 * client flags decide which buttons appear. The constructor creates each button with its callback,
 * then adds only the ones that apply to both layout groups and to the ordered buttons list, which
 * keyboard navigation indexes into. Focus follows selectedIndex through updateSelection, first
 * when the widget joins the GUI and then on each up or down key. layout positions the panel
 * against the parent's bounds.
 */
package com.dortarix.switch_.u.final_.battle;

import com.badlogic.gdx.Gdx;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.ClientFlags;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;

import java.util.ArrayList;
import java.util.List;

public final class GameMenuWidget extends Widget implements FocusMarker {

    /**
     * Holds the visible buttons in on-screen order, top to bottom, so it is filled in the same
     * order as the vertical group.
     */
    private List<Button> buttons = new ArrayList<Button>();
    /**
     * Index into buttons of the focused entry; it can briefly go out of range after a key press
     * until selectedButton clamps it.
     */
    private int selectedIndex = 0;

    final GameScreen game;
    final DialogLayout panel;
    final boolean alignBottomRight;

    final Button closeButton;
    final Button exitToMenuButton;
    final Button saveButton;
    final Button abandonButton;
    final Button helpButton;
    final Button quitButton;

    public GameMenuWidget(GameScreen game) {
        this.game = game;

        this.panel = new DialogLayout();
        this.alignBottomRight = false;

        setTheme("gamemenugui");
        panel.setTheme("game-menu-panel");

        // Most callbacks below detach and destroy this menu before acting; the quick-quit path
        // instead exits the app directly.
        closeButton = new Button(Messages.get(1110));
        closeButton.addCallback(new Runnable() {

            @Override
            public final void run() {
                game.removeChild(GameMenuWidget.this);
                GameMenuWidget.this.destroy();
            }

        });

        exitToMenuButton = new Button(Messages.get(1111));
        exitToMenuButton.addCallback(new Runnable() {

            @Override
            public final void run() {
                game.removeChild(GameMenuWidget.this);
                GameMenuWidget.this.destroy();
                // Besides closing the menu, clears the game's menuOpen flag.
                game.menuOpen = false;
            }

        });

        saveButton = new Button(Messages.get(1112));
        saveButton.addCallback(new Runnable() {

            @Override
            public final void run() {
                game.removeChild(GameMenuWidget.this);
                GameMenuWidget.this.destroy();
                // After closing the menu, turns the HUD overlay on through toggleOverlay(true).
                game.hud.toggleOverlay(true);
            }

        });

        abandonButton = new Button(Messages.get(1159));
        abandonButton.addCallback(new Runnable() {

            @Override
            public final void run() {
                game.removeChild(GameMenuWidget.this);
                GameMenuWidget.this.destroy();

                // The confirmation dialog gets a callback only for accept, which calls
                // returnToLogin on the global session; the menu is already gone by then.
                GameScreen.getInstance().showDialog(new ConfirmWidget(
                        Messages.get(1160), new Runnable() {

                            @Override
                            public final void run() {
                                Globals.session.returnToLogin();
                            }

                        }, null));
            }

        });

        helpButton = new Button(Messages.get(1124));
        helpButton.addCallback(new Runnable() {

            @Override
            public final void run() {
                game.removeChild(GameMenuWidget.this);
                GameMenuWidget.this.destroy();
                MainGui.getInstance().toggleBankPanel();
            }

        });

        quitButton = new Button(Messages.get(1114));
        quitButton.addCallback(new Runnable() {

            @Override
            public final void run() {
                // With quickClose set, the app exits at once without closing the menu. Otherwise
                // the menu closes and a confirmation dialog calls Gdx.app.exit only on accept.
                if (GameConfig.quickClose) {
                    Gdx.app.exit();
                }
                else {
                    game.removeChild(GameMenuWidget.this);
                    GameMenuWidget.this.destroy();
                    GameScreen.getInstance().showDialog(
                            new ConfirmWidget(Messages.get(1115), new Runnable() {

                                @Override
                                public final void run() {
                                    Gdx.app.exit();
                                }

                            }, null));
                }
            }

        });

        // The sequential group stacks the buttons vertically and the parallel group puts them in
        // one shared column, so each button below is added to both.
        DialogLayout.Group vGroup = this.panel.createSequentialGroup();
        DialogLayout.Group hGroup = this.panel.createParallelGroup();

        {
            vGroup.addWidget(this.closeButton);
            hGroup.addWidget(this.closeButton);
            this.buttons.add(this.closeButton);

            vGroup.addWidget(this.exitToMenuButton);
            hGroup.addWidget(this.exitToMenuButton);
            this.buttons.add(this.exitToMenuButton);

            // Save, help and abandon appear only while the session exists and is in game.
            // Otherwise the list is just close, exit-to-menu and quit, so it never holds fewer
            // than three entries.
            if (Globals.session != null
                    && Globals.session
                            .getConnectionState() == GameConnection.ConnectionState.IN_GAME) {

                vGroup.addWidget(this.saveButton);
                hGroup.addWidget(this.saveButton);
                this.buttons.add(this.saveButton);

                if (ClientFlags.showHelp) {
                    vGroup.addWidget(this.helpButton);
                    hGroup.addWidget(this.helpButton);
                    this.buttons.add(this.helpButton);
                }

                vGroup.addWidget(this.abandonButton);
                hGroup.addWidget(this.abandonButton);
                this.buttons.add(this.abandonButton);

            }

            vGroup.addWidget(this.quitButton);
            // The gap is added only to the vertical group, after quit, leaving space below the
            // last button.
            vGroup.addGap();
            hGroup.addWidget(this.quitButton);
            this.buttons.add(this.quitButton);
        }
        this.panel.setVerticalGroup(vGroup);
        this.panel.setHorizontalGroup(hGroup);

        add(this.panel);

    }

    private void updateSelection() {
        FocusManager.tryRequestFocus(selectedButton());
    }

    // Clamps the selection index to the button list before returning the button.
    private Button selectedButton() {
        // Clamping writes back to selectedIndex, so repeated up presses at the top stay at 0
        // instead of going further negative. Because the list always holds at least three buttons,
        // size() - 1 is never negative.
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }
        if (this.selectedIndex >= this.buttons.size()) {
            this.selectedIndex = this.buttons.size() - 1;
        }
        return this.buttons.get(this.selectedIndex);
    }

    @Override
    protected final void afterAddToGUI(GUI gui) {
        super.afterAddToGUI(gui);
        // Requests focus once the widget is in a GUI, landing on the first button because
        // selectedIndex starts at 0.
        updateSelection();
    }

    @Override
    public final boolean handleEvent(Event evt) {
        // Keys move one step without wrapping: with five buttons at index 4, a down press sets 5,
        // which selectedButton clamps back to 4. The confirm key fires the selected button's
        // callback as if it were clicked. All four keys are consumed, and every other event falls
        // through to the default handling.
        if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
            int evtKey = evt.getKeyCode();
            if (GameSettings.keysMatch(evtKey, GameSettings.keyUp)) {
                this.selectedIndex--;
                updateSelection();
                return true;
            }
            if (GameSettings.keysMatch(evtKey, GameSettings.keyDown)) {
                this.selectedIndex++;
                updateSelection();
                return true;
            }
            if (GameSettings.keysMatch(evtKey, GameSettings.keyA)) {
                selectedButton().getModel().fireActionCallback();
                return true;
            }
            if (GameSettings.keysMatch(evtKey, GameSettings.keyB)) {
                // The back key removes only the game's active popup, if one exists, and is
                // consumed even when there is none.
                if (game.activePopup != null) {
                    game.removeChild(game.activePopup);
                }
                return true;
            }
        }
        return super.handleEvent(evt);
    }

    @Override
    protected final void layout() {
        // Positioning needs the parent's bounds, so nothing is placed before the widget is
        // attached.
        if (getParent() != null) {
            this.panel.adjustSize();
            if (this.alignBottomRight) {
                // Places the panel flush with the parent's right edge and 40 pixels above its
                // bottom.
                this.panel.setPosition(
                        getParent().getRight() - this.panel.getWidth(),
                        getParent().getBottom() - this.panel.getHeight() - 40);
            }
            else {
                // Centers the panel in the parent's inner area: with innerX 0, inner width 800 and
                // panel width 200, x is 0 + (800 - 200) / 2 = 300. The y position is derived the
                // same way from the heights.
                this.panel.setPosition(getParent().getInnerX()
                        + (getParent().getInnerWidth() - this.panel.getWidth())
                                / 2,
                        getParent().getInnerY()
                                + (getParent().getInnerHeight()
                                        - this.panel.getHeight()) / 2);
            }
        }
    }

}
