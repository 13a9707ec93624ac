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

import org.junit.Test;

/**
 * The NPC shop's quantity on the touch screen: after a tap on the value opens its edit field, a
 * tap on '+' ends the edit (as the toolkit's ValueAdjuster does) and shows the stepped value, and
 * Buy asks for that amount.
 */
public class ShopQuantityTouchTest {

    @Test
    public void plusAfterAnEditShowsTheValueAndTheShopBuysIt() throws Exception {
        HeadlessGl.start();
        final Application app = Gdx.app;
        // Posted work runs at once, in place of the render loop.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("postRunnable")) {
                        ((Runnable) args[0]).run();
                        return null;
                    }
                    try {
                        return method.invoke(app, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.sound = new ScreenHost();
        GameConfig.configDir = Files.createTempDirectory("shopquantity").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        session.setTeamSlot(new PartyContainer());
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection connection = new GameConnection(channel, new NioSelectorThread("shopquantity", null), session, null);
        connection.state = GameConnection.ConnectionState.IN_GAME;
        session.setConnection(connection);
        Globals.platformInfo = session;
        Item potion = new Item((short) 5000, (short) 5000, 90013, 90013, (short) 200, ItemCategory.MAIN);
        ItemRegistry.getInstance().items.put(potion.id, potion);
        GameScreen root = new GameScreen();
        root.showMainGui();
        TouchScreen.show(root);

        // The server's empty bag (0x2E), money (0xC1, 5000) and an NPC shop (0x69) with one offer: item 5000 for 200.
        serverMessage(connection, ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x2E).put((byte) 1).put((byte) 1).putShort((short) 0));
        serverMessage(connection, ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0xC1).putInt(5000));
        serverMessage(connection, ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x69).put((byte) 1)
                .put((byte) 0).put((byte) 0).putInt(0).putInt(0).putInt(0).putInt(9).put((byte) 1)
                .putShort((short) 5000).put((byte) 0).putInt(200).put((byte) 1));
        ItemShopDialog shop = root.hud.bubblePanel;
        TouchScreen.frame(root.getGUI());
        TouchScreen.tap(TouchScreen.all(shop, ItemButton.class).get(0));
        ValueAdjusterInt quantity = TouchScreen.all(shop, ValueAdjusterInt.class).get(0);
        Label value = (Label) quantity.getChild(1);
        Widget edit = quantity.getChild(2);
        TouchScreen.tap(value);
        assertTrue(edit.isVisible());
        TouchScreen.tap(quantity.getChild(3));
        assertEquals(2, quantity.getValue());
        assertFalse(edit.isVisible());
        assertTrue(value.isVisible());
        assertEquals("2", value.getText());

        Field queue = GameConnection.class.getDeclaredField("outgoing");
        queue.setAccessible(true);
        Deque<?> outgoing = (Deque<?>) queue.get(connection);
        int sent = outgoing.size();
        Field buy = ItemShopDialog.class.getDeclaredField("actionButton");
        buy.setAccessible(true);
        TouchScreen.tap((Button) buy.get(shop));
        assertEquals(sent + 1, outgoing.size());
        Field amount = outgoing.peekLast().getClass().getDeclaredField("secondValue");
        amount.setAccessible(true);
        assertEquals((short) 2, amount.get(outgoing.peekLast()));
        Gdx.app = app;
    }

    /** A game-server message (its opcode first) as the connection hands it on: read, handled, then run. */
    private static void serverMessage(GameConnection connection, ByteBuffer body) throws Exception {
        body.flip();
        ByteBuffer frame = ByteBuffer.allocate(body.remaining() + 1).order(ByteOrder.LITTLE_ENDIAN);
        frame.put((byte) 0).put(body).flip();
        InboundMessage message = PacketParser.parsePacket(frame, connection);
        assertTrue(message.isValid());
        Method handle = InboundMessage.class.getDeclaredMethod("handle");
        handle.setAccessible(true);
        handle.invoke(message);
        message.run();
    }
}
