package com.dortarix.switch_.u.final_.battle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.badlogic.gdx.math.Vector2;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.battle.loader.DataPakLoader;
import com.dortarix.switch_.final_.guild.ui.ConfirmDialog;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.network.effect.EffectRegistry;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.bw.outgoing.StringPairWithSuffixPacket;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.net.client.PacketParser;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.bX.bM.instance.InstanceTable;
import com.net.NioSelectorThread;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.TableModel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.Deque;

import org.junit.Before;
import org.junit.Test;

/**
 * The instance window lists data.pak's two instance records, sorts them by a header tap and shows
 * a server update; the guild founding form closes through MainGui, so Guild opens it again at
 * once, and its OK and the confirmation's Yes send the founding request.
 */
public class InstanceRowsAndGuildFormTest {
    private GameConnection connection;
    private GameScreen root;
    private GUI gui;

    @Before
    public void enterGame() throws Exception {
        HeadlessGl.start();
        // Work posted to the render thread runs at once.
        Application app = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("postRunnable")) {
                        ((Runnable) args[0]).run();
                        return null;
                    }
                    return method.invoke(app, args);
                });
        Globals.forceTouch = true;
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.romsMissing = true;
        Globals.sound = new ScreenHost();
        GameConfig.configDir = Files.createTempDirectory("issue38").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        session.setTeamSlot(new PartyContainer());
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        connection = new GameConnection(channel, new NioSelectorThread("issue38", null), session, null);
        connection.state = GameConnection.ConnectionState.IN_GAME;
        session.setConnection(connection);
        Globals.platformInfo = session;
        // texts as a language profile gives them
        String[][] texts = {{"250001", "Cave"}, {"250002", "Tower"}, {"7920", "Crystal"}, {"7921", "Ember"}, {"7910", "Open"},
            {"7911", "{0} runs"}, {"2708", "OK"}, {"53", "Cancel"}, {"50", "Yes"}, {"2726", "Found {0}?"}};
        for (String[] text : texts) {
            Messages.put(Integer.parseInt(text[0]), text[1]);
        }
        root = new GameScreen();
        root.showMainGui();
        gui = TouchScreen.show(root);
    }

    /** A server message as the connection hands it on: read, handled, then run. */
    private void deliver(ByteBuffer frame) throws Exception {
        frame.flip();
        InboundMessage message = PacketParser.parsePacket(frame, connection);
        assertTrue(message != null && message.isValid());
        Method handle = InboundMessage.class.getDeclaredMethod("handle");
        handle.setAccessible(true);
        handle.invoke(message);
        message.run();
    }

    private static String[] row(TableModel model, int row) {
        String[] cells = new String[5];
        for (int column = 0; column < 5; column++) {
            cells[column] = (String) model.getCell(row, column);
        }
        return cells;
    }

    @Test
    public void instanceWindowListsDataPaksRecordsSortsThemAndShowsAnUpdate() throws Exception {
        EffectRegistry.getInstance().effects.clear();
        assertTrue(DataPakLoader.loadDataPak());
        root.hud.togglePartyPanel();
        TouchScreen.frame(gui);
        InstanceTable table = TouchScreen.all(root.hud.mapPanel, InstanceTable.class).get(0);
        TableModel model = table.getModel();
        assertEquals(2, model.getNumRows());
        assertArrayEquals(new String[] {"Cave", "Crystal", "50+", "Open", "0 runs"}, row(model, 0));
        assertArrayEquals(new String[] {"Tower", "Ember", "60+", "Open", "0 runs"}, row(model, 1));

        // A tap on the ID header, the sorted column, turns the order round.
        Vector2 at = new Vector2(table.getInnerX() + table.getColumnWidth(0) / 2, table.getInnerY() + 4);
        Globals.sound.getViewport().project(at);
        int x = Math.round(at.x);
        int y = Math.round(Gdx.graphics.getHeight() - at.y);
        Globals.inputHandler.touchDown(x, y, 0, Input.Buttons.LEFT);
        Globals.inputHandler.touchUp(x, y, 0, Input.Buttons.LEFT);
        TouchScreen.frame(gui);
        assertEquals("Tower", model.getCell(0, 0));

        // The server's update (0xC3) of kind 1: an hour left, level 3.
        int expiry = (int) (System.currentTimeMillis() / 1000) + 3600;
        deliver(ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).put((byte) 0xC3).put((byte) 1).putInt(expiry)
                .putShort((short) 3));
        String[] updated = row(model, 1);
        assertEquals("Cave", updated[0]);
        assertTrue(updated[3], !updated[3].equals("Open") && !updated[3].isEmpty());
        assertEquals("3 runs", updated[4]);
    }

    @Test
    public void guildFormClosesThroughTheHudAndFoundsTheGuild() throws Exception {
        MainGui hud = root.hud;
        // as the Social menu's Guild entry does
        hud.toggleGuildPanel(true);
        ConfirmDialog form = TouchScreen.all(hud, ConfirmDialog.class).get(0);
        TouchScreen.frame(gui);
        TouchScreen.tap((Widget) field(form, "cancelButton"));
        assertTrue(TouchScreen.all(hud, ConfirmDialog.class).isEmpty());
        // Guild again: the form at the first tap.
        hud.toggleGuildPanel(true);
        form = TouchScreen.all(hud, ConfirmDialog.class).get(0);
        TouchScreen.frame(gui);

        // Money (0xC1) above the cost; a name and code typed; OK, then the confirmation's Yes.
        deliver(ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).put((byte) 0xC1).putInt(20000));
        ((EditField) field(form, "nameField")).setText("Cerulean");
        ((EditField) field(form, "codeField")).setText("CER");
        TouchScreen.tap((Widget) field(form, "okButton"));
        Deque<?> outgoing = (Deque<?>) field(connection, "outgoing");
        outgoing.clear();
        TouchScreen.tap((Button) field(TouchScreen.all(root, ConfirmWidget.class).get(0), "confirmButton"));
        Object request = outgoing.peekLast();
        assertTrue(request instanceof StringPairWithSuffixPacket);
        assertEquals("Cerulean", field(request, "first"));
        assertEquals("CER", field(request, "second"));
        assertTrue(TouchScreen.all(hud, ConfirmDialog.class).isEmpty());
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
