/*
 * Root widget that swaps the login screen and the HUD, keeping whichever is shown at child index
 * 0, with dialogs, popups, notices, the FPS label and, on forced touch, the side menu above them.
 * The constructor sets the static instance that getInstance, getMainGui and getWindows read. Timed
 * notices live in two parallel lists, labels and expiry times at the same index; paint prunes them
 * every frame and layout stacks them at the top. restoreLogin, showMainGui and setLoading switch
 * between the two screens and turn the root's input on or off. register and unregister track the
 * managed windows to choose the active one.
 */
package com.dortarix.switch_.u.final_.battle;

import com.badlogic.gdx.Gdx;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.ui.screens.battle.UpdateBanner;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.battle.ChatType;
import com.dortarix.client.config.HotbarConfig;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.appearance.ManagedWidget;
import com.dortarix.switch_.u.final_.bX.bM.items.PartyBoxPanel;
import com.dortarix.switch_.u.final_.bX.bM.items.PcFrame;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterSlot;
import com.dortarix.switch_.u.final_.bX.sidemenu.SideMenu;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.ui.menu.ScrollableMenu;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.MenuAction;
import de.matthiasmann.twl.MenuElement;
import de.matthiasmann.twl.MenuManager;
import de.matthiasmann.twl.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The root widget of the UI. It starts with the login screen; the game's HUD (MainGui) replaces it
 * once a session enters the world. Dialogs and timed notices are shown on top of both.
 */
public final class GameScreen extends Widget {
    /** How long a notice stays when the caller passes -1. */
    private static final int DEFAULT_NOTICE_MS = 5000;

    /**
     * The constructor sets this, so the static getters return null before a root exists, and a
     * second root replaces the first.
     */
    private static GameScreen instance;

    /**
     * This is null while the HUD is shown: showMainGui clears it and restoreLogin builds a fresh
     * one.
     */
    public LoginScreen loginScreen;
    /**
     * This is null at the login screen, and several methods test it to know whether the game is
     * shown.
     */
    public MainGui hud;
    /** The NPCs' messages, dialogs and nameplates over the HUD (Globals.componentHost). */
    public MessageWidget messages;
    public BattlePanel battlePanel;
    /** The widget that gets the focus back after the ROM dialog closes. */
    public Widget focusTarget;
    /**
     * register and unregister keep this as the last managed window added, or null when none is
     * open.
     */
    public Widget activeWindow;
    public boolean menuOpen;
    /**
     * closePopup removes this popup and sets the field back to null.
     */
    public Widget activePopup;
    /** Frames per second in the top left corner, shown while GameSettings.showFps is set. */
    public final Label fpsLabel;
    /** The banner LoginSession shows while a client update is downloaded. */
    public UpdateBanner updateBanner;
    /** On the forced touch layouts: the side menu, and its anchor at the top right that opens it. */
    public SideMenu sideMenu;
    public Button menuAnchor;
    /**
     * Windows are kept in registration order, and the last entry becomes activeWindow when another
     * one is unregistered.
     */
    private final List<ManagedWidget> managed = new ArrayList<ManagedWidget>();
    /**
     * notices and noticeExpiry run in parallel: the label at index i expires at the time at index
     * i, so both lists must always be added to and removed from together.
     */
    private final List<Label> notices = new ArrayList<Label>();
    private final List<Long> noticeExpiry = new ArrayList<Long>();
    /**
     * Holds the oldest text dialog from showDialog(String, Runnable) that is still open, which
     * isShowingError reads.
     */
    private Widget errorDialog;

    public GameScreen() {
        instance = this;
        this.setTheme("");
        this.fpsLabel = new Label();
        this.fpsLabel.setTheme("fps");
        // The label is visible only if the setting was on at construction, and paint updates its
        // text only while it is visible.
        this.fpsLabel.setVisible(GameSettings.showFps);
        // The login screen is added before the FPS label, so it sits at index 0 beneath everything
        // added later.
        this.loginScreen = new LoginScreen(this);
        this.add(this.loginScreen);
        this.add(this.fpsLabel);
        // On forced touch, the anchor button opens the side menu. The menu starts hidden, and
        // layout pins the anchor only while the menu stays hidden.
        if (Globals.forceTouch) {
            this.menuAnchor = new Button();
            this.menuAnchor.setTheme("mobile-menu");
            this.menuAnchor.addCallback(new Runnable() {
                @Override
                public final void run() {
                    // The sideMenu field is read when the button is clicked, so it is set by then
                    // even though the menu is built after this callback.
                    GameScreen.this.sideMenu.setPanelVisible(true);
                }
            });
            this.sideMenu = new SideMenu(this, this.menuAnchor);
            this.sideMenu.setVisible(false);
            this.add(this.menuAnchor);
            this.add(this.sideMenu);
        }
    }

    public static GameScreen getInstance() {
        return instance;
    }

    public static MainGui getMainGui() {
        // Returns null when no root exists yet as well as when the HUD is not shown.
        return instance == null ? null : instance.hud;
    }

    /** The widget that free windows are added to: the root, above the login screen or the HUD. */
    public static Widget getWindows() {
        return instance;
    }

    /**
     * True while keys belong to the window's own widgets, i.e. a text field inside it has the
     * keyboard focus, so shortcut keys must not act on the window.
     */
    public static boolean isInputBlocked(Widget window) {
        // Follows the keyboard focus chain down to the deepest focused widget. For example,
        // window, panel, EditField returns true, while window, panel, Button returns false.
        Widget focus = window;
        while (focus.getKeyboardFocusChild() != null) {
            focus = focus.getKeyboardFocusChild();
        }
        return focus instanceof EditField;
    }

    /** Shows text in a notice at the top for duration ms (-1: the default time). */
    public void showMessage(String text, int duration) {
        Label notice = new Label(text);
        notice.setTheme("notice");
        this.notices.add(notice);
        // Any negative duration becomes 5000 ms. A notice whose expiry is now plus 3000 is removed
        // by the first paint at or after that time.
        this.noticeExpiry.add(System.currentTimeMillis() + (duration < 0 ? DEFAULT_NOTICE_MS : duration));
        this.add(notice);
    }

    /** Adds a dialog widget on top; it removes itself when closed. */
    public void showDialog(Widget dialog) {
        this.add(dialog);
        // Focus moves to the new dialog so that its keys are handled first.
        dialog.requestKeyboardFocus();
    }

    /** Shows text with a single OK button, which runs onClose (may be null). */
    public void showDialog(String text, final Runnable onClose) {
        // onClose is wrapped so that a null callback is skipped. The null third argument is passed
        // on as given.
        ConfirmWidget dialog = new ConfirmWidget(text, new Runnable() {
            @Override
            public final void run() {
                if (onClose != null) {
                    onClose.run();
                }
            }
        }, null);
        // Only the OK button stays visible.
        dialog.cancelButton.setVisible(false);
        this.showDialog(dialog);
        // The oldest open text dialog stays tracked. A new dialog replaces it only after the
        // tracked one has been removed from its parent.
        if (this.errorDialog == null || this.errorDialog.getParent() == null) {
            this.errorDialog = dialog;
        }
    }

    /** True while a text dialog opened by showDialog(String, Runnable) is still open. */
    public boolean isShowingError() {
        return this.errorDialog != null && this.errorDialog.getParent() != null;
    }

    /** Shows content as the tooltip of widget, placed below it. */
    public void showTooltip(Widget widget, Object content, Alignment alignment) {
        // Without a GUI, which means this root is not attached, no tooltip is shown; hideTooltip
        // does the same check.
        if (this.getGUI() != null) {
            this.getGUI().requestToolTip(widget, widget.getX(), widget.getBottom(), content, alignment);
        }
    }

    public void hideTooltip() {
        if (this.getGUI() != null) {
            this.getGUI().clearTooltip();
        }
    }

    /**
     * Opens at (x, y) the menu of the PC's other boxes for these monster slots; choosing a box
     * moves them, in order, into its first empty slots, as a ctrl-click moves one monster into the
     * open box. box is the slots' own box (-1 for the party).
     */
    public void showPcMenu(final MonsterSlot[] slots, PcFrame pc, int box, int x, int y) {
        Menu menu = new Menu();
        // There is one entry per box except the slots' own box. A box value of -1 matches no
        // index, so the party's slots are offered every box.
        for (int i = 0; i < pc.boxes.length; i++) {
            if (i == box) {
                continue;
            }
            final PartyBoxPanel target = pc.boxes[i];
            menu.add(new MenuAction(HotbarConfig.getBoxName(i), new Runnable() {
                @Override
                public final void run() {
                    // next is shared by all slots of one choice, so each monster takes the first
                    // empty slot after the last one used. E.g. with target slots full, empty,
                    // full, empty and two monsters, they go to slots 1 and 3. A third monster
                    // stops the loop at 4, which equals the length, and it stays put.
                    int next = 0;
                    for (MonsterSlot slot : slots) {
                        while (next < target.slots.length && target.slots[next].getMonster() != null) {
                            next++;
                        }
                        if (next == target.slots.length) {
                            return;
                        }
                        // Only the swap request is sent; the target slot is counted as used
                        // locally (next++) without waiting for the server.
                        Globals.session.sendSwapSlot(slot.getMonster().index, target.slots[next++].index);
                    }
                }
            }));
        }
        MenuPopupManager.openMenuAt(menu, this, x, y);
    }

    /** Closes the open popup menus. */
    public void closeMenus() {
        GUI gui = this.getGUI();
        if (gui != null) {
            // Walks the GUI's direct children from the top down, and every MenuManager among them
            // closes its popup.
            for (int i = gui.getNumChildren() - 1; i >= 0; i--) {
                if (gui.getChild(i) instanceof MenuManager) {
                    ((MenuManager) gui.getChild(i)).closePopup();
                }
            }
        }
    }

    /** The mouse is in use, so keyboard navigation is over. */
    public void onMouseActivity() {
        Globals.screenHost.keyboardNavigation = false;
    }

    /** Back to the default mouse cursor, e.g. after the panel under the mouse was closed. */
    public void resetCursor() {
        Globals.screenHost.renderer.setCursor(null);
    }

    /** While blocked, the root takes no input (e.g. while the game server connects). */
    public void setInputBlocked(boolean blocked) {
        this.setEnabled(!blocked);
    }

    /** Opens the settings window, on the video tab if asked. */
    public void showSettings(boolean videoTab) {
        // The panel is added as a child of the root, above the screen at index 0.
        this.add(new SettingsPanel(this, videoTab));
    }

    /** Closes the root's open popup window, such as the appearance editor. */
    public void closePopup() {
        if (this.activePopup != null) {
            this.removeChild(this.activePopup);
            this.activePopup = null;
        }
    }

    /** Lays the root out again. */
    public void refresh() {
        this.invalidateLayout();
    }

    /** The menu entry that opens the settings window (titled with its text 1200). */
    public MenuElement createSettingsMenu() {
        return new MenuAction(Messages.get(1200), new Runnable() {
            @Override
            public final void run() {
                GameScreen.this.showSettings(false);
            }
        });
    }

    /**
     * The menu of a player's name (friends list, guild roster), titled with the name; its entry
     * opens the whisper window to that player. The callers add their own entries and open it.
     */
    public Menu buildPlayerMenu(final String name, int x, int y) {
        Menu menu = new ScrollableMenu(name);
        menu.add(new MenuAction(Messages.get(ChatType.WHISPER.messageId), new Runnable() {
            @Override
            public final void run() {
                if (GameScreen.this.hud != null) {
                    GameScreen.this.hud.addNamedWindow(name);
                }
            }
        }));
        return menu;
    }

    /** Keeps track of the open managed windows; the last one shown is the active window. */
    public void register(ManagedWidget window) {
        // A window registered twice is kept once in the list but still becomes the active window
        // again.
        if (!this.managed.contains(window)) {
            this.managed.add(window);
        }
        this.activeWindow = window;
    }

    public void unregister(ManagedWidget window) {
        this.managed.remove(window);
        // After a removal, the most recently registered remaining window becomes active.
        // Unregistering a window that is not in the list leaves the list unchanged but still
        // recomputes activeWindow.
        this.activeWindow = this.managed.isEmpty() ? null : this.managed.get(this.managed.size() - 1);
    }

    /** Moves a child of the root above the others. */
    public void bringToFront(Widget child) {
        int index = this.getChildIndex(child);
        if (index >= 0) {
            // The last child is painted last, so it shows above the others.
            this.moveChild(index, this.getNumChildren() - 1);
        }
    }

    public boolean isFullscreenActive() {
        return Gdx.graphics.isFullscreen();
    }

    /** Switches between the window size from the settings and full screen. */
    public void setWindowed(boolean windowed) {
        if (windowed) {
            // The windowed size comes from the settings, while full screen uses the current
            // display mode.
            Gdx.graphics.setWindowedMode(GameSettings.width, GameSettings.height);
        } else {
            Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
        }
    }

    /** Opens the account site's support page, like the login screen's other account links. */
    public void openSupport() {
        // The current language setting is appended as the page's query value, as it is in
        // openContact.
        Gdx.net.openURI("https://accounts.example/support/?local=" + GameSettings.language);
    }

    /** Opens the account site's contact page. */
    public void openContact() {
        Gdx.net.openURI("https://accounts.example/contact/?local=" + GameSettings.language);
    }

    /** Opens the ROM dialog (its title is text 1175) on the login screen, as the start does when data is missing. */
    public void openReport() {
        RomLoaderDialog dialog = new RomLoaderDialog();
        this.add(dialog);
        this.focusTarget = dialog;
    }

    /** Leaves the game server and returns to the login screen. */
    public void logout() {
        // Disconnects first and then resets the session. With no session, only the login screen is
        // restored.
        if (Globals.session != null) {
            if (Globals.session.getConnection() != null) {
                Globals.session.getConnection().disconnect();
            }
            Globals.session.resetSession();
        }
        this.restoreLogin();
    }

    /** Brings the login screen back after a failed connect or a logout. */
    public void restoreLogin() {
        if (this.hud != null) {
            // The messages layer goes with the HUD, because showMainGui always adds the two
            // together.
            this.removeChild(this.hud);
            this.removeChild(this.messages);
            this.hud = null;
        }
        // The old login screen is removed only if the root still holds it. A fresh one is then
        // inserted at index 0 so that it stays beneath windows and notices.
        if (this.loginScreen != null && this.loginScreen.getParent() == this) {
            this.removeChild(this.loginScreen);
        }
        this.loginScreen = new LoginScreen(this);
        this.insertChild(this.loginScreen, 0);
        // A connection lost while a character entered the game ends the loading state.
        this.setInputBlocked(false);
    }

    /** Replaces the login screen with the game's HUD and the layer of the NPCs' messages above it. */
    public void showMainGui() {
        if (this.loginScreen != null && this.loginScreen.getParent() == this) {
            this.removeChild(this.loginScreen);
        }
        // Clearing this makes layout pick the HUD as the screen.
        this.loginScreen = null;
        this.hud = new MainGui(this);
        // The HUD at index 0 and the messages layer at index 1 stay beneath every dialog and
        // notice already added.
        this.insertChild(this.hud, 0);
        this.messages = new MessageWidget(this);
        this.insertChild(this.messages, 1);
        // Moving the anchor to index 0 shifts the HUD to 1 and the messages layer to 2. layout
        // finds both through their fields, not their indexes.
        if (this.menuAnchor != null) {
            // below the HUD, whose full-screen windows cover it
            this.moveChild(this.getChildIndex(this.menuAnchor), 0);
        }
    }

    /**
     * After a character is chosen the root takes no input until the session has entered the game;
     * then (loading false) the HUD comes up.
     */
    public void setLoading(boolean loading) {
        // Only the first call with loading false builds the HUD; once a HUD exists, such calls
        // only unblock input.
        if (!loading && this.hud == null) {
            this.showMainGui();
        }
        this.setInputBlocked(loading);
    }

    @Override
    protected void paint(GUI gui) {
        long now = System.currentTimeMillis();
        // Iterates backwards so that removing index i leaves the indexes still to visit unchanged.
        // Both lists drop the same index.
        for (int i = this.notices.size() - 1; i >= 0; i--) {
            if (this.noticeExpiry.get(i) <= now) {
                this.removeChild(this.notices.remove(i));
                this.noticeExpiry.remove(i);
            }
        }
        if (this.fpsLabel.isVisible()) {
            this.fpsLabel.setText(Gdx.graphics.getFramesPerSecond() + " FPS");
        }
        // Expired notices are removed before the children paint, so they never show past their
        // time.
        super.paint(gui);
    }

    @Override
    protected void layout() {
        // The login screen or the HUD (and the messages' layer over it) fills the root; windows
        // place themselves; notices stack at the top centre.
        Widget screen = this.hud != null ? this.hud : this.loginScreen;
        if (screen != null) {
            screen.setPosition(this.getInnerX(), this.getInnerY());
            // The HUD places its chat frame, hotkey bar and party panel again on a new size.
            if (screen.setSize(this.getInnerWidth(), this.getInnerHeight()) && screen == this.hud) {
                this.hud.refreshLayout();
            }
        }
        // messages is always set together with hud, so it is non-null here.
        if (this.hud != null) {
            this.messages.setPosition(this.getInnerX(), this.getInnerY());
            this.messages.setSize(this.getInnerWidth(), this.getInnerHeight());
        }
        // The character select and the in-game menu fill the root too; each centres its panel.
        for (int i = 0; i < this.getNumChildren(); i++) {
            Widget child = this.getChild(i);
            if (child instanceof CharacterSelectWidget || child instanceof GameMenuWidget) {
                child.setPosition(this.getInnerX(), this.getInnerY());
                child.setSize(this.getInnerWidth(), this.getInnerHeight());
            }
        }
        this.fpsLabel.adjustSize();
        this.fpsLabel.setPosition(this.getInnerX(), this.getInnerY());
        // The anchor rests 5 px from the right edge, where the side menu's close brings it back.
        if (this.menuAnchor != null && !this.sideMenu.isVisible()) {
            this.menuAnchor.adjustSize();
            // E.g. with an inner right edge of 1280 and a 48 px wide anchor, x = 1280 - 48 - 5 =
            // 1227.
            this.menuAnchor.setPosition(this.getInnerRight() - this.menuAnchor.getWidth() - 5, this.getInnerY());
        }
        // Notices start 20 px below the top and stack downward with a 4 px gap, each centred
        // horizontally. E.g. two 30 px high notices at inner y 0 land at 20 and 54.
        int y = this.getInnerY() + 20;
        for (Label notice : this.notices) {
            notice.adjustSize();
            notice.setPosition(this.getInnerX() + (this.getInnerWidth() - notice.getWidth()) / 2, y);
            y += notice.getHeight() + 4;
        }
    }
}
