package com.dortarix.switch_.u.final_.battle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.renderer.twl.FileHandleURL;
import de.matthiasmann.twl.theme.ThemeManager;

import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * With a saved account the login screen opens on the account list; choosing the list's last
 * entry in the combo box (a click on the box, then on the entry) switches to the
 * username/password form.
 */
public class LoginScreenTest {

    @After
    public void resetConfig() {
        GameConfig.loadConfiguration(new Properties[0]);
    }

    @Test
    public void choosingTheNewAccountEntryShowsTheLoginForm() throws Exception {
        HeadlessGl.start();
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.sound = new ScreenHost();
        GameConfig.configDir = Files.createTempDirectory("login").toString() + "/";
        Properties config = new Properties();
        config.setProperty("client.sound_engine.midi.cv", "true");
        config.setProperty("client.saved_credentials.usernames", "ash");
        config.setProperty("client.saved_credentials.keys", "k1");
        config.setProperty("client.saved_credentials.lastusername", "ash");
        GameConfig.loadConfiguration(new Properties[] {config});

        GameScreen root = new GameScreen();
        GUI gui = new GUI(root, null);
        gui.applyTheme(ThemeManager.createThemeManager(
                FileHandleURL.toURL(Gdx.files.local("src/main/assets/data/themes/default/theme.xml")), Globals.sound.renderer));
        gui.setSize(1280, 720);
        gui.validateLayout();
        LoginScreen login = root.loginScreen;
        assertNull(login.usernameField.getParent());

        ComboBox<?> servers = find(login, ComboBox.class);
        assertNotNull(servers);
        click(gui, servers);
        Widget popup = gui.getChild(gui.getNumChildren() - 1);
        Widget entries = popup.getChild(0);
        click(gui, entries.getChild(entries.getNumChildren() - 1));

        assertSame(login.loginLayout, login.usernameField.getParent());
        assertTrue(login.usernameField.isVisible());
    }

    private static void click(GUI gui, Widget w) {
        gui.handleMouse(w.getX() + 2, w.getY() + 2, Event.MOUSE_LBUTTON, true);
        gui.handleMouse(w.getX() + 2, w.getY() + 2, Event.MOUSE_LBUTTON, false);
    }

    private static <T> T find(Widget w, Class<T> type) {
        if (type.isInstance(w)) {
            return type.cast(w);
        }
        for (int i = 0; i < w.getNumChildren(); i++) {
            T found = find(w.getChild(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
