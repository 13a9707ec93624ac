package com.dortarix.switch_.u.final_.battle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.SavedCredentials;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;

import org.junit.Test;

/**
 * With a saved account the login screen opens on the account list; choosing the list's last
 * entry in the combo box (a click on the box, then on the entry) switches to the
 * username/password form.
 */
public class LoginScreenTest {

    @Test
    public void choosingTheNewAccountEntryShowsTheLoginForm() {
        HeadlessGl.start();
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.sound = new ScreenHost();
        GameConfig.midiCv = true;
        SavedCredentials.usernames = "ash";
        SavedCredentials.keys = "k1";

        GameScreen root = new GameScreen();
        GUI gui = new GUI(root, null);
        gui.setSize(1280, 720);
        gui.validateLayout();
        LoginScreen login = root.loginScreen;
        assertNull(login.usernameField.getParent());

        ComboBox<?> servers = find(login, ComboBox.class);
        assertNotNull(servers);
        servers.setSize(200, 30);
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
