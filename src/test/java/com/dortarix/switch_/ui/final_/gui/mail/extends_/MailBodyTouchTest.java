package com.dortarix.switch_.ui.final_.gui.mail.extends_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.pokemon.party.switch_.DaycareContainer;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.TouchScreen;
import com.net.NioSelectorThread;

import java.lang.reflect.Field;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.Deque;

import org.junit.Test;

/**
 * The mail form on the touch screen: its empty body is as wide as the toolkit makes an empty
 * EditField (the theme's columns, 5 by default, times the width of "X"), a tap on it takes the
 * typed line, and the mail sent carries that line.
 */
public class MailBodyTouchTest {

    @Test
    public void theEmptyBodyTakesATapAndTheSentMailCarriesTheTypedLine() throws Exception {
        HeadlessGl.start();
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.sound = new ScreenHost();
        GameConfig.configDir = Files.createTempDirectory("mailbody").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        Messages.put(5834, "Write");
        Messages.put(5835, "Inbox");
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        session.setTeamSlot(new PartyContainer());
        session.setTeamSlot(new DaycareContainer());
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection connection = new GameConnection(channel, new NioSelectorThread("mailbody", null), session, null);
        session.setConnection(connection);
        Globals.platformInfo = session;
        Field queue = GameConnection.class.getDeclaredField("outgoing");
        queue.setAccessible(true);
        Deque<?> outgoing = (Deque<?>) queue.get(connection);

        GameScreen root = new GameScreen();
        root.showMainGui();
        root.hud.toggleFriendsPanel(true, true);
        ComposeMailWindow window = root.hud.friendsPanel;
        TouchScreen.show(root);
        TouchScreen.tap(window.tabs.getTab(1).getButton());
        window.userField.setText("Brock");
        assertTrue(window.bodyField.getInnerWidth() >= 5 * window.bodyField.getFont().computeTextWidth("X"));
        TouchScreen.tap(window.bodyField);
        for (char c : "See you at noon".toCharArray()) {
            Globals.inputHandler.keyTyped(c);
        }
        int sent = outgoing.size();
        TouchScreen.tap(window.sendButton);
        assertEquals(sent + 1, outgoing.size());
        Field body = outgoing.peekLast().getClass().getDeclaredField("third");
        body.setAccessible(true);
        assertEquals("See you at noon", body.get(outgoing.peekLast()));
    }
}
