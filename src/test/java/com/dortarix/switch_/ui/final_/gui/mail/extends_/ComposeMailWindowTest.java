/*
 * Opens the mail window in a freshly built HUD and drives it by firing button actions or by
 * tapping on the touch screen. openMailWindow resets the static globals, builds a session whose
 * connection's private outgoing queue is read by reflection, and opens the friends panel, whose
 * window the tests use. Each test shows a mail or fills in the form, records the queue size, acts,
 * and then reads fields of the last queued packet through the field helper.
 */
package com.dortarix.switch_.ui.final_.gui.mail.extends_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.tournament.Reward;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.game.pokemon.info.entries.Payload;
import com.dortarix.client.game.pokemon.info.entries.TextRecord;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.pokemon.party.switch_.DaycareContainer;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.bw.outgoing.NestedPayloadPacket;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.TouchScreen;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.net.NioSelectorThread;

import de.matthiasmann.twl.Button;

import java.lang.reflect.Field;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.Deque;

import org.junit.Before;
import org.junit.Test;

/**
 * An opened mail in the mail window: its delete button sends the mail's action request, and
 * reply switches to the compose tab addressed to the sender.
 */
public class ComposeMailWindowTest {
    private Deque<?> outgoing;
    private GameScreen root;
    /**
     * The window taken from hud.friendsPanel once toggleFriendsPanel has opened it.
     */
    private ComposeMailWindow window;

    @Before
    public void openMailWindow() throws Exception {
        HeadlessGl.start();
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.screenHost = new ScreenHost();
        // A fresh temporary directory per test keeps configuration written by one test from
        // reaching the next.
        GameConfig.configDir = Files.createTempDirectory("mail").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        Messages.put(5834, "Write");
        Messages.put(5835, "Inbox");

        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        session.setTeamSlot(new PartyContainer());
        session.setTeamSlot(new DaycareContainer());
        // The channel is never connected; tests only count and inspect the queue read below.
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection connection = new GameConnection(channel, new NioSelectorThread("mail", null), session, null);
        session.setConnection(connection);
        Globals.session = session;
        Field queue = GameConnection.class.getDeclaredField("outgoing");
        queue.setAccessible(true);
        outgoing = (Deque<?>) queue.get(connection);

        root = new GameScreen();
        root.showMainGui();
        root.hud.toggleFriendsPanel(true, true);
        window = root.hud.friendsPanel;
    }

    @Test
    public void deleteSendsTheActionAndReplyAddressesTheSender() throws Exception {
        // A full mail as the server sends it: id 41 from Trainer, subject Hello.
        TextRecord mail = new TextRecord(41, 0, 1, "Trainer", 0, "Hello", "Body text", 0, 0, 0, 0, (byte) 0, true);
        // showMail makes mail 41 the open mail that delete, reply and accept act on.
        window.showMail(mail);

        int sent = outgoing.size();
        // Deleting queues one NestedPayloadPacket that carries the mail id 41 in intValue and 2 in
        // byteValue.
        window.deleteButton.getModel().fireActionCallback();
        assertEquals(sent + 1, outgoing.size());
        NestedPayloadPacket request = (NestedPayloadPacket) outgoing.peekLast();
        assertEquals(41, field(request, "intValue"));
        assertEquals((byte) 2, field(request, "byteValue"));

        // Reply only switches tabs: tab 1 becomes active, the recipient field takes the sender's
        // name, and the queue stays at sent + 1.
        window.replyButton.getModel().fireActionCallback();
        assertSame(window.tabs.getTab(1), window.tabs.getActiveTab());
        assertEquals("Trainer", window.userField.getText());
        assertEquals(sent + 1, outgoing.size());
    }

    /**
     * The mail form on the touch screen: its empty body is as wide as the toolkit makes an empty
     * EditField (the theme's columns, 5 by default, times the width of "X"), a tap on it takes the
     * typed line, and the mail sent carries that line.
     */
    @Test
    public void theEmptyBodyTakesATapAndTheSentMailCarriesTheTypedLine() throws Exception {
        TouchScreen.show(root);
        // Tapping tab 1's button opens the compose form before its fields are filled.
        TouchScreen.tap(window.tabs.getTab(1).getButton());
        window.userField.setText("Brock");
        assertTrue(window.bodyField.getInnerWidth() >= 5 * window.bodyField.getFont().computeTextWidth("X"));
        // The tap gives the body keyboard focus, so the characters passed to Globals.inputHandler
        // land in it.
        TouchScreen.tap(window.bodyField);
        for (char c : "See you at noon".toCharArray()) {
            Globals.inputHandler.keyTyped(c);
        }
        int sent = outgoing.size();
        // Sending queues one packet whose field "third" holds the typed line unchanged.
        TouchScreen.tap(window.sendButton);
        assertEquals(sent + 1, outgoing.size());
        assertEquals("See you at noon", field(outgoing.peekLast(), "third"));
    }

    /**
     * A claimed monster reward that offers no nature choice: its accept sends the claim (tag 16)
     * for the mail, with no nature.
     */
    @Test
    public void monsterRewardWithoutANatureChoiceIsAccepted() throws Exception {
        Messages.put(52, "Accept");
        // Species 25 is registered so that the reward naming it can be shown.
        PokemonTable.getInstance().addSpecies(new Species((short) 25));
        TextRecord mail = new TextRecord(41, 0, 1, "Trainer", 0, "Prize", "Body text", 0, 0, 0, 0, (byte) 0, true);
        mail.state = new Reward(1, (byte) 0, (byte) 0, (byte) 0, (short) 25, false, false, (byte) 5, false, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        window.showMail(mail);
        // The alternate send button opens a ConfirmWidget inside the HUD, which is then found by
        // type.
        window.sendButtonAlt.getModel().fireActionCallback();
        ConfirmWidget claim = WidgetHelper.findChildOfType(root.hud, ConfirmWidget.class);

        int sent = outgoing.size();
        // Every button labelled "Accept" (message 52) is fired; the queue check after the loop
        // shows that exactly one claim went out.
        for (Button b : TouchScreen.all(claim, Button.class)) {
            if ("Accept".equals(b.getText())) {
                b.getModel().fireActionCallback();
            }
        }
        assertEquals(sent + 1, outgoing.size());
        NestedPayloadPacket request = (NestedPayloadPacket) outgoing.peekLast();
        assertEquals(41, field(request, "intValue"));
        // byteValue 16 is the claim's tag, and the payload's table is null because no nature was
        // chosen.
        assertEquals((byte) 16, field(request, "byteValue"));
        assertNull(((Payload) field(request, "payload")).table);
    }

    /**
     * Reads a private field declared on the packet's own runtime class; fields of superclasses are
     * not found.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
