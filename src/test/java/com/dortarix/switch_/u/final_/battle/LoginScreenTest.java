package com.dortarix.switch_.u.final_.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.ui.gui.battle.account.ChangeEmailWindow;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.movement.GameLoginSession;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.packets.IncomingPacket;
import com.dortarix.switch_.strictfp_.packets.PacketFactory;
import com.dortarix.switch_.strictfp_.packets.ServerConnection;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.net.NioSelectorThread;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.renderer.twl.FileHandleURL;
import de.matthiasmann.twl.theme.ThemeManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * With a saved account the login screen opens on the account list; choosing the list's last
 * entry in the combo box (a click on the box, then on the entry) switches to the
 * username/password form.
 */
public class LoginScreenTest {

    @Before
    public void startOnTouch() throws Exception {
        HeadlessGl.start();
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.screenHost = new ScreenHost();
        GameConfig.configDir = Files.createTempDirectory("login").toString() + "/";
    }

    @After
    public void resetConfig() {
        GameConfig.loadConfiguration(new Properties[0]);
    }

    @Test
    public void choosingTheNewAccountEntryShowsTheLoginForm() throws Exception {
        Properties config = new Properties();
        config.setProperty("client.sound_engine.midi.cv", "true");
        config.setProperty("client.saved_credentials.usernames", "ash");
        config.setProperty("client.saved_credentials.keys", "k1");
        config.setProperty("client.saved_credentials.lastusername", "ash");
        GameConfig.loadConfiguration(new Properties[] {config});

        GameScreen root = new GameScreen();
        GUI gui = new GUI(root, null);
        gui.applyTheme(ThemeManager.createThemeManager(
                FileHandleURL.toURL(Gdx.files.local("src/main/assets/data/themes/default/theme.xml")), Globals.screenHost.renderer));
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

    /**
     * On a half login the login server's e-mail notices fill the code window: kind 0 under header
     * 1034, kind 1 under 1037 with the change-e-mail button; a wrong password gives its notice.
     */
    @Test
    public void halfLoginNoticesShowTheEmailInTheCodeWindow() throws Exception {
        GameConfig.loadConfiguration(new Properties[0]);
        Messages.put(1034, "Enter the code");
        Messages.put(1037, "Confirm your e-mail");
        Messages.put(2001, "Wrong password");
        GameScreen root = new GameScreen();
        GUI gui = TouchScreen.show(root);
        ChangeEmailWindow window = root.loginScreen.statusPanel;
        ServerConnection connection = login();
        // Login response (0x01) AUTHED_HALF, then the notices (0x08): kind, e-mail.
        answer(gui, connection, frame(0x01).put((byte) 3));
        answer(gui, connection, frame(0x08).put((byte) 0).putShort((short) 15).put("ash@example.org".getBytes(StandardCharsets.UTF_8)));
        assertTrue(window.isVisible());
        assertEquals("ash@example.org", window.currentEmailField.getText());
        assertEquals("Enter the code", window.headerLabel.getText());
        answer(gui, connection, frame(0x08).put((byte) 1).putShort((short) 15).put("ash@example.org".getBytes(StandardCharsets.UTF_8)));
        assertEquals("ash@example.org", window.currentEmailField.getText());
        assertEquals("Confirm your e-mail", window.headerLabel.getText());
        assertSame(window.layout, window.changeEmailButton.getParent());

        Globals.loginSession = null;
        answer(gui, login(), frame(0x01).put((byte) 2));
        assertNull(Globals.loginSession);
        assertTrue(TouchScreen.all(root, Label.class).stream().anyMatch(l -> l.getText().startsWith("Wrong password")));
    }

    /**
     * A login refused with an account ban shows the ban dialog; after its OK a tap on the name field
     * and typed keys land in the field (the focus chain reaches the field from the root again).
     */
    @Test
    public void typedTextReachesTheNameFieldAfterTheBanDialog() throws Exception {
        GameConfig.loadConfiguration(new Properties[0]);
        Messages.put(1059, "Banned from {0} to {1}: {2}");
        GameScreen root = new GameScreen();
        GUI gui = TouchScreen.show(root);
        LoginScreen login = root.loginScreen;
        TouchScreen.tap(login.usernameField);
        type(gui, "ash");

        // the login server's ban entry (0x05: one entry, kind 1 account, from, to, reason), then the refusal (0x01 9)
        ServerConnection connection = login();
        byte[] reason = "Cheating".getBytes(StandardCharsets.UTF_8);
        answer(gui, connection, frame(0x05).put((byte) 1).putInt(1700000000).put((byte) 1).putInt(1700000000).putInt(1800000000)
                .putShort((short) reason.length).put(reason).putShort((short) 1).put((byte) 'r'));
        answer(gui, connection, frame(0x01).put((byte) 9));
        ConfirmWidget dialog = TouchScreen.all(root, ConfirmWidget.class).get(0);
        Button ok = TouchScreen.all(dialog, Button.class).stream().filter(Button::isVisible).findFirst().orElse(null);
        assertNotNull(ok);
        TouchScreen.tap(ok);
        assertTrue(TouchScreen.all(root, ConfirmWidget.class).isEmpty());

        TouchScreen.tap(login.usernameField);
        type(gui, "misty");
        assertEquals("ashmisty", login.usernameField.getText());
    }

    /** Characters from the soft keyboard, as the device's input handler gets them. */
    private static void type(GUI gui, String text) {
        for (char c : text.toCharArray()) {
            Globals.inputHandler.keyTyped(c);
        }
        TouchScreen.frame(gui);
    }

    /** A login session whose connection to the login server has done its handshake. */
    private static ServerConnection login() throws Exception {
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        Globals.loginSession = new GameLoginSession("ash", "secret", false, null);
        ServerConnection connection = new ServerConnection(channel, new NioSelectorThread("test", null), Globals.loginSession, null);
        connection.state = ServerConnection.ConnectionState.CONNECTED;
        Globals.loginSession.setConnection(connection);
        return connection;
    }

    private static ByteBuffer frame(int opcode) {
        return ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).put((byte) opcode);
    }

    /** A login server message as the connection hands it on, then a frame of the screen. */
    private static void answer(GUI gui, ServerConnection connection, ByteBuffer frame) {
        frame.flip();
        IncomingPacket packet = PacketFactory.decodePacket(frame, connection);
        assertTrue(packet.isValid());
        packet.postProcess();
        packet.run();
        TouchScreen.frame(gui);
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
