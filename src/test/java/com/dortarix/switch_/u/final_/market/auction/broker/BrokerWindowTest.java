/*
 * Drives the auction broker window through a game HUD built without a live server and checks the
 * requests it queues on the connection. enterGame resets the shared static globals, registers two
 * items, makes a session whose connection is never connected, and exposes that connection's
 * private outgoing queue. Each test records the queue's size, acts on the broker, and inspects the
 * last queued packet through the reflective field helper. The globals are static, so every test
 * rebuilds them, and tests that leave the broker open unregister it from FocusManager at the end.
 */
package com.dortarix.switch_.u.final_.market.auction.broker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.core.model.format.RecordEntry;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.game.model.market.Category;
import com.dortarix.game.model.market.condition.Condition;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.pokemon.party.switch_.DaycareContainer;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.bw.outgoing.EntryArrayPacket;
import com.dortarix.switch_.strictfp_.bw.outgoing.TradePacket;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.net.client.PacketParser;
import com.dortarix.switch_.u.final_.battle.TouchScreen;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.u.final_.window.popup.float_.IntegerPickerWidget;
import com.net.NioSelectorThread;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ToggleButton;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;

/**
 * The broker's item search: the search text becomes a set of matching item ids sent with the
 * request (opcode 0x9B), and a text no item matches sends nothing.
 */
public class BrokerWindowTest {

    /**
     * Screen holding the HUD; the touch-screen test lays it out and searches it for widgets.
     */
    private GameScreen root;
    private GameConnection connection;
    /**
     * Private queue of the connection, read by reflection; its size before and after an action
     * counts the requests that action sent.
     */
    private Deque<?> outgoing;

    /** The HUD of a session in the game; items 26 and 68 are known. */
    private MainGui enterGame() throws Exception {
        HeadlessGl.start();
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.screenHost = new ScreenHost();
        // A fresh temporary directory on each call keeps configuration written by one test from
        // reaching the next; the separator is appended because the directory is kept as a string.
        GameConfig.configDir = Files.createTempDirectory("broker").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        // Texts 90001 and 90002 are the ids the two items below point at, so the search text
        // "potion" matches "Super Potion" but not "Rare Candy".
        Messages.put(90001, "Super Potion");
        Messages.put(90002, "Rare Candy");
        Item potion = new Item((short) 26, (short) 26, 90001, 90001, (short) 700, ItemCategory.MAIN);
        Item candy = new Item((short) 68, (short) 68, 90002, 90002, (short) 4800, ItemCategory.MAIN);
        ItemRegistry.getInstance().addItem(potion);
        ItemRegistry.getInstance().addItem(candy);

        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        // The party and daycare boxes the enter-game packet sets up (LocationEntriesReader).
        session.setTeamSlot(new PartyContainer());
        session.setTeamSlot(new DaycareContainer());
        // The channel is opened non-blocking but never connected, and the tests only ever look at
        // the queue read below.
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        connection = new GameConnection(channel, new NioSelectorThread("broker", null), session, null);
        session.setConnection(connection);
        Globals.session = session;
        // GameConnection keeps outgoing private, so it is read by reflection once the connection
        // exists and before any action whose packets are counted.
        Field queue = GameConnection.class.getDeclaredField("outgoing");
        queue.setAccessible(true);
        outgoing = (Deque<?>) queue.get(connection);

        // showMainGui builds the HUD that enterGame hands back as root.hud.
        root = new GameScreen();
        root.showMainGui();
        return root.hud;
    }

    @Test
    public void itemSearchSendsTheMatchingIdsAndSkipsAnUnmatchableOne() throws Exception {
        MainGui hud = enterGame();
        // Opening this panel makes hud.hintPanel the broker window used below; opening may already
        // queue packets, so the baseline is taken after it.
        hud.toggleTutorialPanel(true, false);
        BrokerWindow broker = hud.hintPanel;
        int sent = outgoing.size();

        // Only item 26's name contains "potion", so loading the items tab queues exactly one
        // request.
        broker.tabPanels[Category.ITEM.code].searchField.setText("potion");
        broker.loadTab(Category.ITEM);
        assertEquals(sent + 1, outgoing.size());
        EntryArrayPacket request = (EntryArrayPacket) outgoing.peekLast();
        assertSame(Category.ITEM, field(request, "header"));
        Condition[] conditions = (Condition[]) field(request, "entries");
        // One condition carries every matched id.
        assertEquals(1, conditions.length);
        // Sixteen bytes leave room for one match; copying up to the buffer's position keeps only
        // what the condition wrote, five bytes ending in item id 26.
        ByteBuffer ids = ByteBuffer.allocate(16);
        conditions[0].write(ids);
        assertArrayEquals(new byte[] {0, 0, 1, 0, 26}, java.util.Arrays.copyOf(ids.array(), ids.position()));

        // A text that no item name contains leaves the queue at sent + 1: loadTab sends nothing
        // rather than a search with no ids.
        broker.tabPanels[Category.ITEM.code].searchField.setText("no such thing");
        broker.loadTab(Category.ITEM);
        assertEquals(sent + 1, outgoing.size());
        // Only its removal from a GUI (this test builds none) unregisters the window, which would
        // refuse the focus requests of later tests.
        FocusManager.unregister(broker);
    }

    /**
     * On the touch screen the broker fills it: a tap on the items tab asks for the item listings,
     * and a tap on the second listing's buy button asks how many of that item.
     */
    @Test
    public void touchScreenBrokerTakesTapsOnItsItemsTabAndSecondListing() throws Exception {
        Messages.put(8001, "Monsters");
        Messages.put(8002, "Items");
        Messages.put(8014, "Buy");
        Messages.put(8031, "How many {0}?");
        MainGui hud = enterGame();
        TouchScreen.show(root);
        hud.toggleTutorialPanel(true, false);
        BrokerWindow broker = hud.hintPanel;
        TouchScreen.frame(root.getGUI());
        // After one frame lays out the GUI, the broker is as wide as the screen host.
        assertEquals(Globals.screenHost.getWidth(), broker.getWidth());
        int sent = outgoing.size();
        // The tab toggle buttons are found in tree order, so Category.ITEM.code indexes the items
        // tab.
        TouchScreen.tap(TouchScreen.all(broker, ToggleButton.class).get(Category.ITEM.code));
        assertEquals(sent + 1, outgoing.size());
        // The item listings (0x75) of that request's version: Super Potion, then Rare Candy.
        ByteBuffer frame = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        // The version byte is read back from the broker's tabVersions for the items tab, so this
        // reply answers the request the tap just sent.
        frame.put((byte) 0).put((byte) 0x75).put(((byte[]) field(broker, "tabVersions"))[Category.ITEM.code])
                .put((byte) Category.ITEM.code).putShort((short) 0).putInt(2).put((byte) 2);
        // each: id, category, price, date listed, expiry, quantity, item, status
        frame.putInt(300).put(Category.ITEM.code).putInt(1500).putInt(77).putInt(3).putShort((short) 5).putShort((short) 26).put((byte) 0);
        frame.putInt(301).put(Category.ITEM.code).putInt(900).putInt(78).putInt(3).putShort((short) 2).putShort((short) 68).put((byte) 0);
        // flip sets the limit to the bytes put, so the parser reads the frame from its start and
        // stops at its end.
        frame.flip();
        connection.state = GameConnection.ConnectionState.IN_GAME;
        InboundMessage listings = PacketParser.parsePacket(frame, connection);
        assertTrue(listings.isValid());
        // run applies the parsed listings to the broker; the next frame lays out their rows before
        // the buttons are searched.
        listings.run();
        TouchScreen.frame(root.getGUI());
        List<Button> buys = new ArrayList<Button>();
        for (Button b : TouchScreen.all(broker, Button.class)) {
            // Only visible Buy buttons are kept, so the list follows the listings shown: index 1
            // is listing 301, item 68.
            if ("Buy".equals(b.getText()) && b.isVisible()) {
                buys.add(b);
            }
        }
        TouchScreen.tap(buys.get(1));
        // The picker's first label fills message 8031's {0} with the item's name, turning "How
        // many {0}?" into "How many Rare Candy?".
        IntegerPickerWidget picker = WidgetHelper.findChildOfType(root, IntegerPickerWidget.class);
        assertEquals("How many Rare Candy?", TouchScreen.all(picker, Label.class).get(0).getText());
        // Closing the panel takes the broker off the GUI, so this test needs no
        // FocusManager.unregister.
        hud.toggleTutorialPanel(false, false);
    }

    /**
     * Listing a single item from the bag: the request names the bag's stack by its address (7),
     * as the server's item updates do, not by the quantity held (1).
     */
    @Test
    public void itemListingNamesTheStackByItsAddress() throws Exception {
        MainGui hud = enterGame();
        hud.toggleTutorialPanel(true, false);
        BrokerWindow broker = hud.hintPanel;
        // Eleven bytes: a four-byte address, two two-byte shorts and three single bytes (4 + 2 + 2
        // + 3).
        ByteBuffer record = ByteBuffer.allocate(11);
        // address, item, quantity, then mode, extra and status
        record.putInt(7).putShort((short) 26).putShort((short) 1).put((byte) 0).put((byte) 0).put((byte) 0).flip();
        // The record is read into an item slot holding address 7 of item 26 with quantity 1, and
        // that slot is chosen as the item to list.
        broker.itemSlot.selectItem(new com.dortarix.switch_.inventory.ItemSlot(RecordEntry.read(record)));
        broker.priceSpinner.setValue(1000);
        int sent = outgoing.size();
        // Firing the submit button's action, as a click would, queues one TradePacket.
        broker.submitButton.getModel().fireActionCallback();
        assertEquals(sent + 1, outgoing.size());
        TradePacket request = (TradePacket) outgoing.peekLast();
        assertSame(Category.ITEM, field(request, "type"));
        // firstValue carries the address 7, secondValue the price 1000 set on the spinner, and
        // slot holds 1.
        assertEquals(7, field(request, "firstValue"));
        assertEquals(1000, field(request, "secondValue"));
        assertEquals((short) 1, field(request, "slot"));
        FocusManager.unregister(broker);
    }

    /**
     * Reads a private field declared on the target's own runtime class; getDeclaredField does not
     * search superclasses, so a name declared only on a parent throws NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
