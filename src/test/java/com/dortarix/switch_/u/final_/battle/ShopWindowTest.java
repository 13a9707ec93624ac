/*
 * Builds an in-game session on a headless GL with no network peer, feeds it server messages
 * assembled byte by byte through PacketParser, and then works the shop windows by taps through
 * TouchScreen. Outbound packets are counted on the connection's private outgoing queue, reached by
 * reflection, so a purchase shows up as exactly one new queued message. enterGame runs before each
 * test because the screen host, config directory, registries and session are static state shared
 * with the program; restoreApp puts the real Gdx.app back afterwards.
 */
package com.dortarix.switch_.u.final_.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.final_.ui.widgets.ItemButton;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.net.client.PacketParser;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.net.NioSelectorThread;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.ValueAdjusterInt;
import de.matthiasmann.twl.Widget;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.Deque;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The points shop: the offer list the server sends in the profile update (opcode 0x59) reaches
 * the open shop window, which shows one tab per shop section that has offers; an offer is bought
 * by taps with the points the server set.
 */
public class ShopWindowTest {
    /**
     * The real application, kept so the proxy can forward to it and restoreApp can reinstate it.
     */
    private Application app;
    private GameConnection connection;
    /**
     * The connection's queue of messages to send; the tests read only its size and its last entry.
     */
    private Deque<?> outgoing;
    private GameScreen root;

    @Before
    public void enterGame() throws Exception {
        HeadlessGl.start();
        app = Gdx.app;
        // Posted work runs at once, in place of the render loop.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("postRunnable")) {
                        ((Runnable) args[0]).run();
                        return null;
                    }
                    // Every other Application call goes to the saved app; unwrapping
                    // InvocationTargetException lets the real exception reach the test instead of
                    // a reflection wrapper.
                    try {
                        return method.invoke(app, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.screenHost = new ScreenHost();
        // A new temp directory each time, so configuration loaded or saved here stays out of other
        // runs.
        GameConfig.configDir = Files.createTempDirectory("shop").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        Messages.put(3053, "Consumables");
        Messages.put(3054, "Misc");
        Messages.put(90011, "Lure");
        Messages.put(90012, "Repel");
        // Items 30, 31 and 5000 are registered because the offers below name them; messages 90011
        // and 90012 give Lure and Repel their names, while 90013 is given no text.
        Item lure = new Item((short) 30, (short) 30, 90011, 90011, (short) 400, ItemCategory.MAIN);
        Item repel = new Item((short) 31, (short) 31, 90012, 90012, (short) 350, ItemCategory.MAIN);
        ItemRegistry.getInstance().items.put(lure.id, lure);
        ItemRegistry.getInstance().items.put(repel.id, repel);
        Item potion = new Item((short) 5000, (short) 5000, 90013, 90013, (short) 200, ItemCategory.MAIN);
        ItemRegistry.getInstance().items.put(potion.id, potion);

        // The session gets a party container and a connection on an unconnected non-blocking
        // channel with its state forced to IN_GAME; the tests look only at what it queues in
        // outgoing.
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        session.setTeamSlot(new PartyContainer());
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        connection = new GameConnection(channel, new NioSelectorThread("shop", null), session, null);
        connection.state = GameConnection.ConnectionState.IN_GAME;
        session.setConnection(connection);
        Globals.session = session;
        Field queue = GameConnection.class.getDeclaredField("outgoing");
        queue.setAccessible(true);
        outgoing = (Deque<?>) queue.get(connection);
        // showMainGui builds the HUD that both tests reach through root.hud.
        root = new GameScreen();
        root.showMainGui();
    }

    @After
    public void restoreApp() {
        Gdx.app = app;
    }

    @Test
    public void offersFromTheProfileUpdateFillTheShopTabs() throws Exception {
        MainGui hud = root.hud;
        // The side panel is opened first so the update has an open shop window to fill.
        hud.toggleSidePanel(true);
        ShopWindow shop = hud.sidePanel;

        // Profile update: no key, two offers (type 1): Lure in CONSUMABLES (3), Repel in MISC (4).
        ByteBuffer frame = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        // A zero byte precedes the opcode, as serverMessage also adds, and the fourth byte is the
        // offer count, 2.
        frame.put((byte) 0).put((byte) 0x59).put((byte) 0).put((byte) 2);
        offer(frame, 501, 3, 30, 1200);
        offer(frame, 502, 4, 31, 800);
        // flip limits the frame to what was written, 4 header bytes plus 26 per offer, so 56 of
        // the 128 bytes are parsed.
        frame.flip();
        InboundMessage update = PacketParser.parsePacket(frame, connection);
        assertTrue(update.isValid());
        // Only run() is called here, while serverMessage calls handle before run.
        update.run();

        // Section numbers index itemsByCategory directly, and each entry's itemId holds the offer
        // id (501, 502), not the item id (30, 31).
        assertEquals(1, shop.itemsByCategory[3].length);
        assertEquals(501, shop.itemsByCategory[3][0].itemId);
        assertEquals(1, shop.itemsByCategory[4].length);
        assertEquals(502, shop.itemsByCategory[4][0].itemId);
        Field field = ShopWindow.class.getDeclaredField("categoryTabs");
        field.setAccessible(true);
        TabbedPane tabs = (TabbedPane) field.get(shop);
        // Only the two sections with offers get a tab, in section order, titled from messages 3053
        // and 3054.
        assertEquals(2, tabs.getNumTabs());
        assertEquals("Consumables", tabs.getTab(0).getTitle());
        assertEquals("Misc", tabs.getTab(1).getTitle());

        // With 1500 points (the server's 0xC1), the 800-point Repel is bought once confirmed.
        ByteBuffer points = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        // The same zero-prefixed framing; after flip, 6 of the 8 bytes are parsed.
        points.put((byte) 0).put((byte) 0xC1).putInt(1500).flip();
        InboundMessage wallet = PacketParser.parsePacket(points, connection);
        assertTrue(wallet.isValid());
        wallet.run();
        // Taken before the taps, so the check below counts only what the purchase queued.
        int sent = outgoing.size();
        // By taps on the touch screen, where the shop fills the screen: the second tab, its
        // offer's buy button, the confirmation's OK.
        TouchScreen.show(root);
        // On the touch screen the side panel is stretched to the screen host's width.
        assertEquals(Globals.screenHost.getWidth(), shop.getWidth());
        TouchScreen.tap(tabs.getTab(1).getButton());
        // The first Button in the second tab's pane is taken as Repel's buy button.
        TouchScreen.tap(find(tabs.getTab(1).getPane(), de.matthiasmann.twl.Button.class));
        Field confirm = com.dortarix.switch_.u.final_.appearance.ConfirmWidget.class.getDeclaredField("confirmButton");
        confirm.setAccessible(true);
        // The private confirmButton is read by reflection from the first ConfirmWidget under root.
        TouchScreen.tap((de.matthiasmann.twl.Widget) confirm.get(find(root, com.dortarix.switch_.u.final_.appearance.ConfirmWidget.class)));
        assertEquals(sent + 1, outgoing.size());
    }

    /**
     * The NPC shop's quantity on the touch screen: after a tap on the value opens its edit field, a
     * tap on '+' ends the edit (as the toolkit's ValueAdjuster does) and shows the stepped value, and
     * Buy asks for that amount.
     */
    @Test
    public void plusAfterAnEditShowsTheValueAndTheShopBuysIt() throws Exception {
        TouchScreen.show(root);

        // The server's empty bag (0x2E), money (0xC1, 5000) and an NPC shop (0x69) with one offer: item 5000 for 200.
        serverMessage(ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x2E).put((byte) 1).put((byte) 1).putShort((short) 0));
        serverMessage(ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0xC1).putInt(5000));
        serverMessage(ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x69).put((byte) 1)
                .put((byte) 0).put((byte) 0).putInt(0).putInt(0).putInt(0).putInt(9).put((byte) 1)
                .putShort((short) 5000).put((byte) 0).putInt(200).put((byte) 1));
        // The NPC shop message puts its dialog in root.hud.bubblePanel.
        ItemShopDialog shop = root.hud.bubblePanel;
        // A frame lays the new dialog out before its first item button is tapped to select the one
        // offer.
        TouchScreen.frame(root.getGUI());
        TouchScreen.tap(TouchScreen.all(shop, ItemButton.class).get(0));
        ValueAdjusterInt quantity = TouchScreen.all(shop, ValueAdjusterInt.class).get(0);
        // The adjuster's children are taken by position: 1 the shown value, 2 its edit field, 3
        // the '+' button.
        Label value = (Label) quantity.getChild(1);
        Widget edit = quantity.getChild(2);
        TouchScreen.tap(value);
        assertTrue(edit.isVisible());
        // One '+' while editing must end the edit, leave the value at 2 and show it in the label
        // again.
        TouchScreen.tap(quantity.getChild(3));
        assertEquals(2, quantity.getValue());
        assertFalse(edit.isVisible());
        assertTrue(value.isVisible());
        assertEquals("2", value.getText());

        int sent = outgoing.size();
        Field buy = ItemShopDialog.class.getDeclaredField("actionButton");
        buy.setAccessible(true);
        TouchScreen.tap((Button) buy.get(shop));
        assertEquals(sent + 1, outgoing.size());
        // The last queued message's private secondValue holds the requested amount, compared as a
        // boxed short 2.
        Field amount = outgoing.peekLast().getClass().getDeclaredField("secondValue");
        amount.setAccessible(true);
        assertEquals((short) 2, amount.get(outgoing.peekLast()));
    }

    /** A game-server message (its opcode first) as the connection hands it on: read, handled, then run. */
    private void serverMessage(ByteBuffer body) throws Exception {
        // flip makes the written bytes readable, and the frame is one byte longer for the leading
        // zero: a 5-byte money body gives a 6-byte frame.
        body.flip();
        ByteBuffer frame = ByteBuffer.allocate(body.remaining() + 1).order(ByteOrder.LITTLE_ENDIAN);
        frame.put((byte) 0).put(body).flip();
        InboundMessage message = PacketParser.parsePacket(frame, connection);
        assertTrue(message.isValid());
        // handle is private, so reflection calls it before run.
        Method handle = InboundMessage.class.getDeclaredMethod("handle");
        handle.setAccessible(true);
        handle.invoke(message);
        message.run();
    }

    /**
     * Depth-first with widget itself first; returns the first instance of type, or null.
     */
    private static <T> T find(de.matthiasmann.twl.Widget widget, Class<T> type) {
        if (type.isInstance(widget)) {
            return type.cast(widget);
        }
        for (int i = 0; i < widget.getNumChildren(); i++) {
            T found = find(widget.getChild(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * One 26-byte offer record: offer id, type 1, section, item id narrowed to a short, price,
     * then three zero ints and two zero bytes.
     */
    private static void offer(ByteBuffer frame, int id, int section, int itemId, int price) {
        frame.putInt(id).put((byte) 1).put((byte) section).putShort((short) itemId);
        frame.putInt(price).putInt(0).putInt(0).putInt(0).put((byte) 0);
        frame.put((byte) 0);
    }
}
