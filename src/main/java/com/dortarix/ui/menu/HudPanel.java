/*
 * Row of HUD buttons anchored to the bottom-right corner of its parent. Each button either toggles
 * a panel on the MainGui singleton or opens a popup menu through MenuPopupManager. The constructor
 * picks a normal or compact theme and size from GameSettings.smallHud, and it lays all buttons out
 * side by side in one row. Every layout pass moves the panel into the parent's inner bottom-right
 * corner. While the panel has focus, the configured left and right keys move focus between
 * buttons, and the B key releases keyboard focus.
 */
package com.dortarix.ui.menu;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.final_.ui.widgets.HudItemButton;
import com.dortarix.client.config.ClientFlags;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameMenuAction2;
import com.dortarix.switch_.u.final_.battle.GameMenuAction3;
import com.dortarix.switch_.u.final_.battle.GameMenuAction31;
import com.dortarix.switch_.u.final_.battle.GameMenuAction4;
import com.dortarix.switch_.u.final_.battle.GameMenuAction5;
import com.dortarix.switch_.u.final_.battle.GameMenuAction6;
import com.dortarix.switch_.u.final_.battle.GameMenuAction7;
import com.dortarix.switch_.u.final_.battle.GameMenuAction8;
import com.dortarix.switch_.u.final_.battle.GameMenuAction9;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.ThemeInfo;

/**
 * The buttons panel bottom right of the client gui.
 * 
 * 
 */
public final class HudPanel extends DialogLayout {
    /**
     * Default size for the full HUD. The constructor replaces both values with 160 by 34 when the
     * small HUD setting is on.
     */
    private int width = 630;
    private int height = 42;
    final HudItemButton saveButton;
    final HudItemButton menuButton;
    final HudItemButton closeButton;
    final HudItemButton optionsButton;
    final HudItemButton itemsButton;
    final HudItemButton gameButton;
    final HudItemButton partyButton;
    final HudItemButton pokemonButton;
    final HudItemButton quitButton;

    public HudPanel() {
        setTheme("hud-panel");
        // The small theme is set after the default one, so it replaces the default when the
        // setting is on.
        if (GameSettings.smallHud) {
            setTheme("hud-panel-small");
            width = 160;
            height = 34;
        }
        setSize(width, height);
        // Each button gets a localized label, a short sprite id and a third argument. That
        // argument is a GameSettings key for the first five buttons and a literal 0 or -1 for the
        // rest.
        saveButton = new HudItemButton(Messages.get(1100), (short) 5436,
                GameSettings.bagKey);
        menuButton = new HudItemButton(Messages.get(1), (short) 5431,
                GameSettings.codexKey);
        closeButton = new HudItemButton(Messages.get(1101), (short) 5432,
                GameSettings.trainerKey);
		optionsButton = new HudItemButton(Messages.get(1102), (short) 5626,
                GameSettings.gameMenuKey);
        itemsButton = new HudItemButton(Messages.get(1126), (short) 5437,
                GameSettings.friendListKey);
        gameButton = new HudItemButton(Messages.get(8034), (short) 5471, 0);
        gameButton.setTooltipContent(Messages.get(8000));
        partyButton = new HudItemButton(Messages.get(2353), (short) 5452, 0);
        pokemonButton = new HudItemButton(Messages.get(1161), (short) 5001, 0);
        // Like the other panel toggles below, this one gives up keyboard focus afterwards, so the
        // HUD stops holding focus once the panel has been toggled.
        closeButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                MainGui.getInstance().toggleEquipmentPanel();
                giveupKeyboardFocus();
            }
        });
        quitButton = new HudItemButton(Messages.get(1116), (short) 5459,
                -1);
		    quitButton.addCallback(new Runnable() {
			        @Override
			        public final void run() {
                    // When the side panel flag is off, only a message is shown. Otherwise the side
                    // panel is toggled on, and HudPanel's own destroy() is called before focus is
                    // released.
                    if (!ClientFlags.sidePanelEnabled) {
                        GameScreen.getInstance().showMessage(Messages.get(3017), -1);
                    } else {
                    		MainGui.getInstance().toggleSidePanel(true); destroy(); giveupKeyboardFocus();
		                }
			        }
		    });
		
        optionsButton.addCallback(new Runnable() {
            @Override
            public final void run() {
					      MainGui v = MainGui.getInstance();
                // A fresh menu is built on every press, so the conditional entry below reflects
                // the world and session state at that moment.
                Menu menu = new ScrollableMenu();
                menu.add(Messages.get(1117), new GameMenuAction31(v));
					      // This extra entry is added only when the world kind is 1 and the
					      // session has the given flag set.
					      if (Globals.world.currentKind == 1 && Globals.session.getSessionData().isFlagSet(
					          (byte) 1, (short) 2146)) {
	                   menu.add(Messages.get(7), new GameMenuAction2(v));
					      }
                boolean assignKeys = ClientFlags.dialogOpen;
                menu.add(Messages.get(1111), new GameMenuAction3(v));
                menu.add(Messages.get(1112), new GameMenuAction4(v));
                menu.add(Messages.get(2807), new GameMenuAction5(v));
                menu.add(Messages.get(7900), new GameMenuAction6(v));
                menu.add(Messages.get(1124), new GameMenuAction7(v));
                menu.add(Messages.get(1159), new GameMenuAction8(v));
                menu.add(Messages.get(1114), new GameMenuAction9(v));
			          // The popup is anchored to the options button through the default opener,
			          // which lets the menu manager place it.
			          MenuPopupManager.openMenu(menu, optionsButton);
            }
        });

        gameButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // The first argument is true exactly when no hint panel exists yet.
                MainGui.getInstance().toggleTutorialPanel(
                        MainGui.getInstance().hintPanel == null, false);
                giveupKeyboardFocus();
            }
        });
        partyButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                MainGui.getInstance().toggleFriendsPanel(
                        MainGui.getInstance().friendsPanel == null, false);
                giveupKeyboardFocus();
            }
        });
        menuButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                MainGui.getInstance().toggleTargetPanel();
                giveupKeyboardFocus();
            }
        });
        itemsButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                MenuPopupManager.openMenu(MainGui.getInstance()
                        .createPartyMenu(), itemsButton);
            }
        });
        pokemonButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                MenuPopupManager.openMenu(MainGui.getInstance()
                        .createPlayerMenu(), pokemonButton);
            }
        });
        saveButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // The toggle is refused with a message only when no chat log panel is open and a
                // battle state exists that is not ready. In every other case the dialog panel
                // toggles and focus is released.
                if (MainGui.getInstance().chatLogPanel == null
                        && Globals.battleState != null && !Globals.battleState.isReady()) {
                    GameScreen.getInstance().showMessage(Messages.get(6002), -1);
                } else {
                    MainGui.getInstance().toggleDialogPanel();
                    giveupKeyboardFocus();
                }
            }
        });

        // The same buttons go into a parallel vertical group and a sequential horizontal group.
        // This puts them in a single row, in the order listed here rather than the order they were
        // created.
        setVerticalGroup(createParallelGroup(saveButton, closeButton,
                itemsButton, pokemonButton, menuButton, gameButton,partyButton,quitButton, optionsButton));
        setHorizontalGroup(createSequentialGroup(saveButton, closeButton,
                itemsButton, pokemonButton, menuButton, gameButton,partyButton,quitButton, optionsButton));
    }

    @Override
    protected final void applyThemeMinSize(ThemeInfo themeInfo) {
        // The theme's minimum size is ignored. The height is forced to 37 whatever the theme or
        // the constructor chose, and the width keeps its constructor value (630, or 160 for the
        // small HUD).
        setSize(width, 37);
    }

    @Override
    protected final boolean handleEvent(Event evt) {
        // Only key presses matching left, right or B are consumed here. Everything else, including
        // key releases and unmatched keys, goes to DialogLayout.
        boolean isHandled = true;
        if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
            if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyLeft)) {
                focusPrevChild();
                return isHandled;
            }
            if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyRight)) {
                focusNextChild();
                return isHandled;
            }
            if (GameSettings.keysMatch(evt.getKeyCode(), GameSettings.keyB)) {
                giveupKeyboardFocus();
                return isHandled;
            }
        }
        isHandled = super.handleEvent(evt);
        return isHandled;
    }

    @Override
    protected final void layout() {
        super.layout();
        adjustSize();
        // Anchors the panel to the parent's inner bottom-right corner. For example, with an inner
        // right of 800 and an inner bottom of 600, a panel 630 wide and 37 high lands at 170, 563.
        // A parent is required, since getParent() is dereferenced.
        setPosition(getParent().getInnerRight() - getWidth(), getParent()
                .getInnerBottom() - getHeight());
    }
}
