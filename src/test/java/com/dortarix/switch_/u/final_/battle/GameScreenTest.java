/*
 * Sets the shared globals once before the tests and resets them after, then drives the root widget
 * three ways. First, the login screen, an error dialog over it and restoreLogin's fresh login
 * screen. Second, the side menu at login, whose "Game data" entry opens one RomLoaderDialog.
 * Third, the side menu in game, whose "Instances" entry builds the HUD's map panel and closes the
 * menu. The tests share Globals and Messages, so each sets what it relies on, such as the session,
 * itself.
 */
package com.dortarix.switch_.u.final_.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.super_.registry.VersionRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.final_.ui.widgets.HudItemButton;
import com.dortarix.switch_.final_.ui.widgets.SpriteDrawer;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.tween.accessors.RectTweenAccessor;
import com.dortarix.switch_.tween.accessors.WidgetAccessor;
import com.net.NioSelectorThread;

import de.matthiasmann.twl.Widget;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

/**
 * The root widget opens on the login screen, shows an error dialog over it, and after a failed
 * game-server connect (LoginScreen calls restoreLogin) shows a fresh login screen again. On the
 * touch layouts its anchor at the top right opens the side menu.
 */
public class GameScreenTest {
    @BeforeClass
    public static void setUp() throws Exception {
        HeadlessGl.start();
        // The settings the start binds, here their defaults (no properties files).
        GameConfig.configDir = Files.createTempDirectory("config").toString() + File.separator;
        // This passes an empty Properties array, where the other tests pass null.
        GameConfig.loadConfiguration(new Properties[0]);
        // Touch mode leaves out the news feed panel, which would go online.
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.screenHost = new ScreenHost();
    }

    @AfterClass
    public static void tearDown() {
        // Puts the globals back for other test classes in the same run; configDir returns to the
        // relative "config/" path.
        Globals.forceTouch = false;
        Globals.session = null;
        Globals.errorHandler = null;
        Globals.screenHost = null;
        GameConfig.configDir = "config/";
    }

    @Test
    public void loginScreenErrorDialogAndRestore() {
        GameScreen root = new GameScreen();
        // The root just built is the one getInstance returns.
        assertSame(root, GameScreen.getInstance());
        LoginScreen login = root.loginScreen;
        assertSame(root, login.getParent());

        root.showDialog("Could not connect.", null);
        assertTrue(root.isShowingError());
        // The dialog is the last child; removing that widget alone is enough for isShowingError to
        // turn false.
        Widget dialog = root.getChild(root.getNumChildren() - 1);
        root.removeChild(dialog);
        assertFalse(root.isShowingError());

        // restoreLogin must swap in a new LoginScreen, not reshow the old one.
        root.restoreLogin();
        assertNotSame(login, root.loginScreen);
        assertNull(login.getParent());
        assertSame(root.loginScreen, root.getChild(0));
    }

    @Test
    public void atLoginTheSideMenusEntry1175OpensTheRomDialog() throws Exception {
        // Another test leaves a session in Globals, and tearDown runs only after all tests, whose
        // order JUnit does not fix. So this test clears the session to run at the login stage.
        Globals.session = null;
        // The side menu entry is found by this text in the loop below.
        Messages.put(1175, "Game data");
        // as GameListener does at the start; the dialog's rows name the registered versions
        VersionRegistry.initialize();
        Tween.registerAccessor(Widget.class, new WidgetAccessor());
        Tween.registerAccessor(SpriteDrawer.class, new RectTweenAccessor());
        GameScreen root = new GameScreen();
        TouchScreen.show(root);

        TouchScreen.tap(root.menuAnchor);
        // Advances the tweens by 1 and then runs a frame of the GUI before the entries are
        // searched.
        Globals.screenHost.tweenManager.update(1);
        TouchScreen.frame(root.getGUI());
        for (HudItemButton entry : TouchScreen.all(root.sideMenu, HudItemButton.class)) {
            if ("Game data".equals(entry.getText())) {
                TouchScreen.tap(entry);
            }
        }
        List<RomLoaderDialog> dialogs = TouchScreen.all(root, RomLoaderDialog.class);
        // The loop taps every entry with the matching text, so exactly one dialog shows that one
        // tap opened it.
        assertEquals(1, dialogs.size());
        assertSame(root, dialogs.get(0).getParent());
        assertEquals("Game data", dialogs.get(0).getTitle());
        assertFalse(root.sideMenu.isVisible());
    }

    @Test
    public void anchorOpensTheSideMenuWhoseEntryOpensItsWindow() throws Exception {
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        session.setTeamSlot(new PartyContainer());
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection connection = new GameConnection(channel, new NioSelectorThread("menu", null), session, null);
        connection.state = GameConnection.ConnectionState.IN_GAME;
        // The connection got the session in its constructor; the session gets the connection here,
        // linking both ways.
        session.setConnection(connection);
        Globals.session = session;
        Messages.put(7900, "Instances");
        // as GameListener registers them at the start
        Tween.registerAccessor(Widget.class, new WidgetAccessor());
        Tween.registerAccessor(SpriteDrawer.class, new RectTweenAccessor());
        GameScreen root = new GameScreen();
        // showMainGui runs before TouchScreen.show so the HUD exists; its mapPanel is checked at
        // the end.
        root.showMainGui();
        TouchScreen.show(root);

        TouchScreen.tap(root.menuAnchor);
        // the frames of its slide
        Globals.screenHost.tweenManager.update(1);
        TouchScreen.frame(root.getGUI());
        assertTrue(root.sideMenu.isVisible());
        // While the menu is open the anchor is hidden; it shows again once the entry has closed
        // the menu.
        assertFalse(root.menuAnchor.isVisible());
        for (HudItemButton entry : TouchScreen.all(root.sideMenu, HudItemButton.class)) {
            if ("Instances".equals(entry.getText())) {
                TouchScreen.tap(entry);
            }
        }
        assertNotNull(root.hud.mapPanel);
        assertFalse(root.sideMenu.isVisible());
        assertTrue(root.menuAnchor.isVisible());
    }
}
