package com.dortarix.switch_.u.final_.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.movement.GameLoginSession;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.packets.IncomingPacket;
import com.dortarix.switch_.strictfp_.packets.PacketFactory;
import com.dortarix.switch_.strictfp_.packets.ServerConnection;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.net.NioSelectorThread;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.GUI;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * A login refused with an account ban shows the ban dialog; after its OK a tap on the name field
 * and typed keys land in the field (the focus chain reaches the field from the root again).
 */
public class RefusedLoginTypingTest {

    @After
    public void resetConfig() {
        GameConfig.loadConfiguration(new Properties[0]);
    }

    @Test
    public void typedTextReachesTheNameFieldAfterTheBanDialog() throws Exception {
        HeadlessGl.start();
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.sound = new ScreenHost();
        GameConfig.configDir = Files.createTempDirectory("ban").toString() + "/";
        GameConfig.loadConfiguration(new Properties[0]);
        Messages.put(1059, "Banned from {0} to {1}: {2}");
        GameScreen root = new GameScreen();
        GUI gui = TouchScreen.show(root);
        LoginScreen login = root.loginScreen;
        TouchScreen.tap(login.usernameField);
        type(gui, "ash");

        // the login server's ban entry (0x05: one entry, kind 1 account, from, to, reason), then the refusal (0x01 9)
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        Globals.constants = new GameLoginSession("ash", "secret", false, null);
        ServerConnection connection = new ServerConnection(channel, new NioSelectorThread("test", null), Globals.constants, null);
        connection.state = ServerConnection.ConnectionState.CONNECTED;
        Globals.constants.setConnection(connection);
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

    /** Characters from the soft keyboard, as the device's input handler gets them. */
    private static void type(GUI gui, String text) {
        for (char c : text.toCharArray()) {
            Globals.inputHandler.keyTyped(c);
        }
        TouchScreen.frame(gui);
    }
}
