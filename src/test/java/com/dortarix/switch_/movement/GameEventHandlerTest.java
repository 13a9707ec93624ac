/*
 * Tests the client's inbound message path from end to end. Each test builds a body with Wire, and
 * receive frames it, parses it against one shared GameConnection, then runs the handler and the
 * message. The test then reads the hud, often through field. setUp builds this world once: a
 * session with a party and an inventory, an IN_GAME connection, a GameScreen with its main GUI,
 * and a TWL GUI for paint calls. Gdx.app is proxied so that posted work runs at once. Tests close
 * the windows they open again.
 */
package com.dortarix.switch_.movement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.battle.GameSession;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.try_.zone.LocationType;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.guild.static_.MemberList;
import com.dortarix.switch_.ui.final_.confirm.DualMessageDialog;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;
import com.dortarix.ax.try_.av.package_.data.Slot;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.render.config.ClientConfig;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.client.game.support.Petition;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.common.battle.Condition;
import com.dortarix.switch_.inventory.Encounter;
import com.dortarix.switch_.inventory.ItemBag;
import com.dortarix.core.model.format.RecordEntry;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.network.effect.Effect;
import com.dortarix.switch_.network.effect.EffectRegistry;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.net.client.PacketParser;
import com.dortarix.switch_.strictfp_.packet.handler.MapDataPacket;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.u.final_.appearance.AppearanceDialog;
import com.dortarix.switch_.u.final_.battle.GameMenuAction5;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterFrame;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.net.NioSelectorThread;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Server answers with two entries each, fed through PacketParser and the handler as the game
 * connection hands them on, reach the windows the session carries them to.
 */
public class GameEventHandlerTest {
    /**
     * Shared by all tests: app keeps the real Application for tearDown, connection is what every
     * receive parses against, and hud and gui are what the assertions read and paint with.
     */
    private static Application app;
    private static GameConnection connection;
    private static MainGui hud;
    private static GUI gui;

    @BeforeClass
    public static void setUp() throws Exception {
        HeadlessGl.start();
        app = Gdx.app;
        // Posted work runs at once, in place of the render loop.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> {
                    // postRunnable runs the Runnable on the calling thread and returns null; every
                    // other Application call is forwarded to the saved app.
                    if (method.getName().equals("postRunnable")) {
                        ((Runnable) args[0]).run();
                        return null;
                    }
                    try {
                        return method.invoke(app, args);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflective wrapper so callers see the exception the real
                        // method threw.
                        throw e.getCause();
                    }
                });
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.screenHost = new ScreenHost();
        GameSettings.guiScale = 1f;
        Globals.screenHost.resize(800, 480);
        // Configuration goes to a fresh temp directory; the trailing slash lets file names be
        // appended directly.
        GameConfig.configDir = Files.createTempDirectory("answers").toString() + "/";
        GameConfig.loadConfiguration(null);
        // Set after loadConfiguration, so these values replace whatever it loaded.
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        session.setTeamSlot(new PartyContainer());
        session.setWindowSlot(StorageLocation.INVENTORY, new ItemBag(StorageLocation.INVENTORY, new RecordEntry[0]));
        // A real non-blocking SocketChannel that is never connected here, which is what
        // GameConnection is built on.
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        connection = new GameConnection(channel, new NioSelectorThread("answers", null), session, null);
        // In-game messages are parsed in this state; the 0xF0 test switches it to AUTHED.
        connection.state = GameConnection.ConnectionState.IN_GAME;
        session.setConnection(connection);
        Globals.session = session;
        new EntityManager().primaryEntity = new Avatar(5, "misty", (byte) 0, (byte) 0, new ByteRecord(), new Encounter[0],
                new MapPosition((byte) 1, (byte) 3, (byte) 7, false, (short) 1, (short) 2, (byte) 3, (byte) 0),
                (byte) 0, Condition.NONE, (short) 0, (byte) 0, 0, "");
        // showMainGui creates the hud that the tests read through root.hud.
        GameScreen root = new GameScreen();
        root.showMainGui();
        hud = root.hud;
        gui = new GUI(root, Globals.screenHost.renderer);
    }

    @AfterClass
    public static void tearDown() {
        // Puts the real Application back, so later test classes no longer run posted work
        // synchronously.
        Gdx.app = app;
    }

    /** A server message: the connection's frame byte, the opcode and the body, handled and run. */
    private static void receive(Wire wire) throws Exception {
        // The frame is one byte longer than the body: the 0 frame byte, then the body's bytes from
        // index 0 up to its position. A 3-byte body gives a 4-byte frame, and flip makes it
        // readable from the frame byte.
        ByteBuffer frame = ByteBuffer.allocate(wire.b.position() + 1).order(ByteOrder.LITTLE_ENDIAN);
        frame.put((byte) 0).put(wire.b.array(), 0, wire.b.position()).flip();
        InboundMessage message = PacketParser.parsePacket(frame, connection);
        assertTrue(message.isValid());
        // handle is not accessible from here, so it is looked up and called through reflection;
        // run follows it, in the order described above.
        Method handle = InboundMessage.class.getDeclaredMethod("handle");
        handle.setAccessible(true);
        handle.invoke(message);
        message.run();
    }

    private static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        // Tries the object's own class, then each superclass in turn; once the chain passes
        // Object, the last NoSuchFieldException is rethrown, so a misspelled name fails the test.
        while (true) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }

    /** Little-endian message body; strings as a u16 byte count and UTF-8 bytes. */
    private static final class Wire {
        /**
         * One body holds at most 1024 bytes; writing past that throws BufferOverflowException.
         */
        final ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);

        Wire b(int v) { b.put((byte) v); return this; }
        Wire h(int v) { b.putShort((short) v); return this; }
        Wire i(int v) { b.putInt(v); return this; }
        /**
         * The count is the UTF-8 byte length, not the char count: "é" writes 2 and then two bytes.
         */
        Wire s(String v) {
            byte[] d = v.getBytes(StandardCharsets.UTF_8);
            b.putShort((short) d.length).put(d);
            return this;
        }
        /** An appearance record: name, mode, index, status, then hair, eyes, facial hair and hat. */
        Wire appearance(String name) {
            // After the name come mode 0, the int index and status 0. The loop writes the feature
            // values 1 to 4, each followed by a 0 byte, so the hat's value is 4.
            s(name).b(0).i(1700000000).b(0);
            for (int k = 0; k < 4; k++) {
                b(k + 1).b(0);
            }
            return this;
        }
    }

    @Test
    public void memberListsArrivingWhileTheWindowIsOpenShowInIt() throws Exception {
        // Opens the panel holding the member and friends tables; the last line of the test closes
        // it again.
        hud.toggleTooltipPanel();
        // Opcode 0x92 with a leading 2 and two entries, each an int id, an int 0, a byte (1, then
        // 0) and an appearance.
        receive(new Wire().b(0x92).b(2).i(101).i(0).b(1).appearance("brock").i(102).i(0).b(0).appearance("erika"));
        // The frame's paint of the open table, which polls the list.
        Object table = field(hud.tooltipPanel, "memberTable");
        // Looked up on the table's runtime class with a GUI parameter and made accessible, because
        // it is not public.
        Method paint = table.getClass().getDeclaredMethod("paint", GUI.class);
        paint.setAccessible(true);
        paint.invoke(table, gui);
        Object rows = field(field(table, "model"), "rows");
        // The rows come back as a Slot array in arrival order, brock before erika.
        Slot[] members = (Slot[]) rows;
        assertEquals(2, members.length);
        assertEquals("brock", members[0].bundle.text);
        assertEquals("erika", members[1].bundle.text);
        // The hat is the envelope's fourth mask.
        assertEquals(4, members[0].bundle.masks[3]);

        // Opcode 0x91 carries two entries, each an int id, two strings and an int; the friends
        // table is painted the same way before its rows are counted.
        receive(new Wire().b(0x91).b(2).i(201).s("gary").s("rude").i(1).i(202).s("jessie").s("spam").i(2));
        Object friends = field(hud.tooltipPanel, "friendsTable");
        Method friendsPaint = friends.getClass().getDeclaredMethod("paint", GUI.class);
        friendsPaint.setAccessible(true);
        friendsPaint.invoke(friends, gui);
        assertEquals(2, ((Object[]) field(field(friends, "model"), "rows")).length);
        hud.toggleTooltipPanel();
    }

    @Test
    public void guildInfoReopensTheOpenGuildWindowOnTheNewGuild() throws Exception {
        // Opcode 0x90 with a leading 1 starts with the guild header; the final h(2) comes before
        // two member records, and the second message repeats the header with h(3) and three
        // records.
        Wire guild = new Wire().b(0x90).b(1).i(7).s("Cerulean Club").s("CER").i(3).s("train hard").i(1000)
                .h(7).h(7).h(3).h(1).h(0).i(0).h(2);
        guild.i(1).i(5).b(5).i(10).appearance("misty").b(1).i(2).i(6).b(1).i(3).appearance("brock").b(0);
        receive(guild);
        // The guild panel is opened only after the first message, so the second message tests an
        // update to a window that is already showing.
        hud.toggleGuildPanel(true);
        Wire three = new Wire().b(0x90).b(1).i(7).s("Cerulean Club").s("CER").i(3).s("meet at noon").i(1000)
                .h(7).h(7).h(3).h(1).h(0).i(0).h(3);
        three.i(1).i(5).b(5).i(10).appearance("misty").b(1).i(2).i(6).b(1).i(3).appearance("brock").b(0)
                .i(3).i(7).b(1).i(3).appearance("erika").b(0);
        receive(three);
        assertEquals(3, ((MemberList) field(field(hud, "guildPanel"), "viewer")).size());
        // The player left the guild: the window closes.
        receive(new Wire().b(0x90).b(0));
        assertEquals(null, field(hud, "guildPanel"));
    }

    @Test
    public void closeWindowClosesTheWindowKeptUnderItsId() throws Exception {
        // A member's summary as MainGui keeps it (its sprites need ROM data: made without them).
        Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        hud.windowsById.put(5001, (MonsterFrame) ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(MonsterFrame.class));
        // The party the message closes in (0x72: its id, one member).
        receive(new Wire().b(0x72).b(1).i(5).b(1).i(5).appearance("misty"));
        // Opcode 0x85 names window id 5001, after which getWindowById returns null.
        receive(new Wire().b(0x85).i(5001));
        assertEquals(null, hud.getWindowById(5001));
        // A 0x72 with a 0 byte clears the party again for the tests that follow.
        receive(new Wire().b(0x72).b(0));
    }

    @Test
    public void mailResultReachesTheOpenMailWindow() throws Exception {
        hud.toggleFriendsPanel(true, false);
        ((EditField) field(hud.friendsPanel, "userField")).setText("brock");
        ((EditField) field(hud.friendsPanel, "bodyField")).setText("see you there");
        Button send = (Button) field(hud.friendsPanel, "sendButton");
        send.getModel().fireActionCallback();
        // Sending disables the button until an answer arrives.
        assertEquals(false, send.isEnabled());
        // Opcode 0x40 with 4 re-enables sending but keeps the body text; with 0 it re-enables
        // sending and clears the body.
        receive(new Wire().b(0x40).b(4));
        assertTrue(send.isEnabled());
        assertEquals("see you there", ((EditField) field(hud.friendsPanel, "bodyField")).getText());
        send.getModel().fireActionCallback();
        receive(new Wire().b(0x40).b(0));
        assertTrue(send.isEnabled());
        assertEquals("", ((EditField) field(hud.friendsPanel, "bodyField")).getText());
        hud.toggleFriendsPanel(false, false);
    }

    @Test
    public void gameMenusAppearanceEntryOpensTheAppearanceDialog() throws Exception {
        // The player's record as the login's 0xF0 carries it: species 1, "misty", then zeros.
        connection.state = GameConnection.ConnectionState.AUTHED;
        Wire record = new Wire().b(0xF0).b(1).i(1).s("misty");
        // 67 zero bytes after the name fill out the rest of the record.
        record.b.put(new byte[67]);
        receive(record);
        // GameMenuAction5 is run directly with the hud, and closePopup removes the dialog it
        // opened.
        new GameMenuAction5(hud).run();
        assertTrue(GameScreen.getInstance().activePopup instanceof AppearanceDialog);
        GameScreen.getInstance().closePopup();
    }

    @Test
    public void instanceUpdatesRefreshTheOpenInstanceWindow() throws Exception {
        hud.togglePartyPanel();
        // Effects 1 and 2 are registered before the message that names them, and the registry is
        // cleared at the end.
        EffectRegistry.getInstance().effects.put((byte) 1, new Effect((byte) 0, (byte) 1, 0, 0, (byte) 0));
        EffectRegistry.getInstance().effects.put((byte) 2, new Effect((byte) 0, (byte) 2, 0, 0, (byte) 0));
        // Opcode 0xC4 with two entries: byte 1, int 3600, short 2, then byte 2, int 0, short 3.
        // The asserted level sum of 5 equals 2 + 3.
        receive(new Wire().b(0xC4).b(2).b(1).i(3600).h(2).b(2).i(0).h(3));
        Effect[] rows = (Effect[]) field(field(field(hud.mapPanel, "instanceTable"), "tableModel"), "rows");
        assertEquals(2, rows.length);
        assertEquals(5, rows[0].level + rows[1].level);
        hud.togglePartyPanel();
        EffectRegistry.getInstance().effects.clear();
    }

    @Test
    public void petitionAnswerAndSupportChatReachTheirWindows() throws Exception {
        hud.toggleBankPanel();
        // A Petition with id 0 is installed, so the id 55 from the next message shows up as a
        // change.
        hud.bankPanel.petition = new Petition(0);
        receive(new Wire().b(0xB9).b(20).b(0).i(55));
        assertEquals(55, hud.bankPanel.petition.id);
        // Sub-code 27 carries a text and a name, and the label shows the name after the GM prefix.
        receive(new Wire().b(0xB9).b(27).b(1).i(55).s("fixed, please relog").s("gm_ash"));
        assertEquals("GM: gm_ash", ((Label) field(hud.bankPanel, "answerLabel")).getText());

        // Sub-code 24 opens itemDialog, and the two 26 messages then add two lines to its
        // Petition.
        receive(new Wire().b(0xB9).b(24).i(55));
        assertNotNull(hud.itemDialog);
        receive(new Wire().b(0xB9).b(26).i(55).s("gm_ash").s("hello, what happened?"));
        receive(new Wire().b(0xB9).b(26).i(55).s("gm_ash").s("try again now"));
        List<?> lines = ((Petition) field(hud.itemDialog, "session")).messages;
        assertEquals(2, lines.size());
        // A 25 with an empty string still adds a line, raising the count from 2 to 3.
        receive(new Wire().b(0xB9).b(25).i(55).s(""));
        assertEquals(3, lines.size());
    }

    @Test
    public void npcShopOpensWithItsOffersAndSellsForTheMoneyTheServerSet() throws Exception {
        // Both items go into the shared ItemRegistry before the shop message that lists them.
        Item potion = new Item((short) 40, (short) 40, 90021, 90021, (short) 200, ItemCategory.MAIN);
        Item ether = new Item((short) 41, (short) 41, 90022, 90022, (short) 350, ItemCategory.MAIN);
        ItemRegistry.getInstance().items.put(potion.id, potion);
        ItemRegistry.getInstance().items.put(ether.id, ether);
        // Item shop paid in money, dialog 0, shop 9: the two offers.
        receive(new Wire().b(0x69).b(1).b(0).b(0).i(0).i(0).i(0).i(9)
                .b(2).h(40).b(0).i(200).b(1).h(41).b(0).i(350).b(1));
        assertNotNull(hud.bubblePanel);
        assertEquals(2, ((Object[]) field(hud.bubblePanel, "shopButtons")).length);

        // With the money the server set, the first offer is bought: one request.
        receive(new Wire().b(0xC1).i(500));
        // outgoing is the connection's queue of messages to send; counting it before and after the
        // two callbacks shows that exactly one request was queued.
        java.util.Deque<?> outgoing = (java.util.Deque<?>) field(connection, "outgoing");
        int sent = outgoing.size();
        ((Button[]) field(hud.bubblePanel, "shopButtons"))[0].getModel().fireActionCallback();
        ((Button) field(hud.bubblePanel, "actionButton")).getModel().fireActionCallback();
        assertEquals(sent + 1, outgoing.size());
    }

    @Test
    public void guildInvitationOpensItsAnswerDialog() throws Exception {
        // Opcode 0xD3 with 3 and the REQUEST_GUILD_INVITE ordinal, followed by two strings and a 0
        // byte.
        receive(new Wire().b(0xD3).b(3).b(GameSession.REQUEST_GUILD_INVITE.ordinal()).s("Cerulean Club").s("brock").b(0));
        DualMessageDialog dialog = null;
        // Keeps the last DualMessageDialog among the hud's children, which is then removed so it
        // does not stay on the hud.
        for (int k = 0; k < hud.getNumChildren(); k++) {
            if (hud.getChild(k) instanceof DualMessageDialog) {
                dialog = (DualMessageDialog) hud.getChild(k);
            }
        }
        assertNotNull(dialog);
        hud.removeChild(dialog);
    }

    @Test
    public void partyShowsInTheHudsPartyPanel() throws Exception {
        // Opcode 0x72: a 1, then int 101, a count of 2 and two ids with appearances; the first
        // member's id matches that 101, and its leaderLabel is the one shown.
        receive(new Wire().b(0x72).b(1).i(101).b(2).i(101).appearance("brock").i(102).appearance("erika"));
        assertEquals(2, hud.friendsChatPanel.slots.size());
        assertTrue(((Label) field(hud.friendsChatPanel.slots.get(101), "leaderLabel")).isVisible());
        receive(new Wire().b(0x72).b(0));
        assertEquals(0, hud.friendsChatPanel.slots.size());
    }

    @Test
    public void channelListOpensTheChannelWindow() throws Exception {
        // Opcode 0x78 with two entries, each an int id and a name; any non-null serverListPanel
        // passes.
        receive(new Wire().b(0x78).b(0).b(0).b(2).i(1).s("Channel 1").i(2).s("Channel 2"));
        assertNotNull(field(hud, "serverListPanel"));
    }

    @Test
    public void arrangingAHouseShowsThePanelThatEndsIt() throws Exception {
        // Sends the code of the first LocationType constant; the later message with 0 removes the
        // panel.
        receive(new Wire().b(0x4A).b(1).b(LocationType.values()[0].code));
        assertNotNull(hud.confirmPanel);
        receive(new Wire().b(0x4A).b(0));
        assertEquals(null, hud.confirmPanel);
    }

    @Test
    public void bagChangeRebuildsTheOpenBagsTabs() throws Exception {
        hud.toggleDialogPanel();
        // Keeps the old tabPanels object, so the identity comparison proves that 0x66 replaced it
        // rather than editing it.
        Object before = field(hud.chatLogPanel, "tabPanels");
        receive(new Wire().b(0x66).i(3).b(1));
        assertTrue(before != field(hud.chatLogPanel, "tabPanels"));
        hud.toggleDialogPanel();
    }

    @Test
    public void prizeCornerOpensWithItsPrizes() throws Exception {
        // Species 1 and 4 are registered before the prize message that names them.
        PokemonTable.getInstance().addSpecies(new Species((short) 1));
        PokemonTable.getInstance().addSpecies(new Species((short) 4));
        // Two prizes: species 1 and 4 for 500 and 900 coins.
        receive(new Wire().b(0xD3).b(6).b(GameSession.COINS_SHOP_MONSTERS.ordinal()).i(0).i(0)
                .b(2).h(1).h(4).b(2).h(500).h(900).b(0));
        assertNotNull(hud.mailPanel);
        assertEquals(2, ((Object[]) field(hud.mailPanel, "prizeButtons")).length);
        hud.closeBubblePanel();
    }

    @Test
    public void imageCheckShowsInItsDialogAndGoes() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 4 by 2 RGB image is encoded as PNG in memory. Its length goes out as a short, followed
        // by the bytes, and the panel's image width reads back 4.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        Wire image = new Wire().b(0xBA).b(0).b(7).h(png.size());
        image.b.put(png.toByteArray());
        receive(image);
        assertNotNull(hud.petitionPanel);
        assertEquals(4, hud.petitionPanel.imagePanel.image.width);
        // Opcode 0xBA with 2 closes the panel, leaving petitionPanel null.
        receive(new Wire().b(0xBA).b(2));
        assertEquals(null, hud.petitionPanel);
    }

    @Test
    public void facilityRecordsOpenTheRecordsWindow() throws Exception {
        // Opcode 0x63 with 0 and a count of 2; each record is id k+1, four bytes and five shorts.
        Wire records = new Wire().b(0x63).b(0).b(2);
        for (int k = 0; k < 2; k++) {
            records.i(k + 1).b(1).b(2).b(3).b(4).h(10).h(20).h(30).h(40).h(50);
        }
        receive(records);
        assertNotNull(hud.packagePanel);
        hud.closeNpcDialog();
    }

    @Test
    public void matchmakingSetupWithFormatsOpensTheLadderFrame() throws Exception {
        // The frame shows the daycare's slots: an empty daycare (box 2, a new container).
        receive(new Wire().b(0x4C).b(2).b(1).b(0));
        // Enabled, the format path (no tournament list), no format changes, clauses or keys.
        receive(new Wire().b(0x29).b(1).b(0).b(0).b(0).b(0));
        assertNotNull(hud.npcDialog);
        // The frame opens in npcDialog with singleMode off, and closeTargetPopup removes it again.
        assertEquals(false, hud.npcDialog.singleMode);
        hud.closeTargetPopup();
    }

    @Test
    public void serverHidesAndShowsTheHud() throws Exception {
        // Opcode 0xB2 with 0 hides the hud and with 1 shows it again, so the hud ends visible for
        // the other tests.
        receive(new Wire().b(0xB2).b(0));
        assertEquals(false, hud.isVisible());
        receive(new Wire().b(0xB2).b(1));
        assertTrue(hud.isVisible());
    }

    @Test
    public void mapThatCannotBeBuiltGivesTheFatalMessage() throws Exception {
        // An empty anonymous ClientConfig gives loadMap a config to write errorMessage into, and
        // it is set back to null at the end.
        Globals.config = new ClientConfig() {
        };
        // Map group 0, blocks 7/7: no map block of the ROMs stands there.
        MapDataPacket map = new MapDataPacket(ByteBuffer.allocate(0), connection);
        map.headerA = 7;
        map.headerB = 7;
        Globals.session.loadMap(map, (byte) 2);
        assertTrue(Globals.config.errorMessage.startsWith("Error loading rom resources"));
        Globals.config = null;
    }
}
