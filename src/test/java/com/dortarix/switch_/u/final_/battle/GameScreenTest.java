package com.dortarix.switch_.u.final_.battle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Widget;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The root widget opens on the login screen, shows an error dialog over it, and after a failed
 * game-server connect (LoginScreen calls restoreLogin) shows a fresh login screen again.
 */
public class GameScreenTest {
    @BeforeClass
    public static void setUp() throws Exception {
        HeadlessGl.start();
        // The settings the start binds, here their defaults (no properties files).
        GameConfig.configDir = Files.createTempDirectory("config").toString() + File.separator;
        GameConfig.loadConfiguration(new Properties[0]);
        // Touch mode leaves out the news feed panel, which would go online.
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.sound = new ScreenHost();
    }

    @AfterClass
    public static void tearDown() {
        Globals.forceTouch = false;
        Globals.errorHandler = null;
        Globals.sound = null;
        GameConfig.configDir = "config/";
    }

    @Test
    public void loginScreenErrorDialogAndRestore() {
        GameScreen root = new GameScreen();
        assertSame(root, GameScreen.getInstance());
        LoginScreen login = root.loginScreen;
        assertSame(root, login.getParent());

        root.showDialog("Could not connect.", null);
        assertTrue(root.isShowingError());
        Widget dialog = root.getChild(root.getNumChildren() - 1);
        root.removeChild(dialog);
        assertFalse(root.isShowingError());

        root.restoreLogin();
        assertNotSame(login, root.loginScreen);
        assertNull(login.getParent());
        assertSame(root.loginScreen, root.getChild(0));
    }
}
