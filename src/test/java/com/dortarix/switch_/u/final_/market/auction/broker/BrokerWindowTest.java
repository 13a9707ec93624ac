package com.dortarix.switch_.u.final_.market.auction.broker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.game.model.market.Category;
import com.dortarix.game.model.market.condition.Condition;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.pokemon.party.switch_.DaycareContainer;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.bw.outgoing.EntryArrayPacket;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.net.NioSelectorThread;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.Deque;

import org.junit.Test;

/**
 * The broker's item search: the search text becomes a set of matching item ids sent with the
 * request (opcode 0x9B), and a text no item matches sends nothing.
 */
public class BrokerWindowTest {

    @Test
    public void itemSearchSendsTheMatchingIdsAndSkipsAnUnmatchableOne() throws Exception {
        HeadlessGl.start();
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.sound = new ScreenHost();
        GameConfig.configDir = Files.createTempDirectory("broker").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        Messages.put(90001, "Super Potion");
        Messages.put(90002, "Rare Candy");
        Item potion = new Item((short) 26, (short) 26, 90001, 90001, (short) 700, ItemCategory.MAIN);
        Item candy = new Item((short) 68, (short) 68, 90002, 90002, (short) 4800, ItemCategory.MAIN);
        ItemRegistry.getInstance().sortedItems.put(potion.id, potion);
        ItemRegistry.getInstance().sortedItems.put(candy.id, candy);

        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        // The party and daycare boxes the enter-game packet sets up (LocationEntriesReader).
        session.setTeamSlot(new PartyContainer());
        session.setTeamSlot(new DaycareContainer());
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection connection = new GameConnection(channel, new NioSelectorThread("broker", null), session, null);
        session.setConnection(connection);
        Globals.platformInfo = session;
        Field queue = GameConnection.class.getDeclaredField("outgoing");
        queue.setAccessible(true);
        Deque<?> outgoing = (Deque<?>) queue.get(connection);

        GameScreen root = new GameScreen();
        root.showMainGui();
        MainGui hud = root.hud;
        hud.toggleTutorialPanel(true, false);
        BrokerWindow broker = hud.hintPanel;
        int sent = outgoing.size();

        broker.tabPanels[Category.ITEM.code].searchField.setText("potion");
        broker.loadTab(Category.ITEM);
        assertEquals(sent + 1, outgoing.size());
        EntryArrayPacket request = (EntryArrayPacket) outgoing.peekLast();
        assertSame(Category.ITEM, field(request, "header"));
        Condition[] conditions = (Condition[]) field(request, "entries");
        assertEquals(1, conditions.length);
        ByteBuffer ids = ByteBuffer.allocate(16);
        conditions[0].write(ids);
        assertArrayEquals(new byte[] {0, 0, 1, 0, 26}, java.util.Arrays.copyOf(ids.array(), ids.position()));

        broker.tabPanels[Category.ITEM.code].searchField.setText("no such thing");
        broker.loadTab(Category.ITEM);
        assertEquals(sent + 1, outgoing.size());
        // Only its removal from a GUI (this test builds none) unregisters the window, which would
        // refuse the focus requests of later tests.
        FocusManager.unregister(broker);
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
