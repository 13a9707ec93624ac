package com.dortarix.switch_.u.final_.bX.bM.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.sound.SoundManager;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.pokemon.party.switch_.PcContainer;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntShortPacketB;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.net.client.PacketParser;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.battle.TouchScreen;
import com.net.NioSelectorThread;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.GUI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

/**
 * The PC window on the touch screen, opened by the server's storage list: a tap on a monster in
 * box 1 opens the box menu, and its entry (box 2) sends the swap of that monster to box 2's first
 * slot.
 */
public class PcBoxMenuTest {

    @Test
    public void tapOnABoxedMonsterOpensTheBoxMenuWhoseEntrySendsTheSwap() throws Exception {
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
        Globals.soundManager = new SoundManager();
        GameConfig.configDir = Files.createTempDirectory("pcbox").toString() + "/";
        GameConfig.loadConfiguration(null);
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        PokemonTable.getInstance().addSpecies(new Species((short) 25));
        Messages.put(1119, "Box {0}");
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        Globals.platformInfo = session;
        session.setTeamSlot(new PartyContainer());
        session.setTeamSlot(new PcContainer(0));
        // One extra box, as the session init packet reports it: box 1 and box 2.
        session.getChatFeed().slotCount = 1;
        // Two monsters in box 1, in its slots 0 and 1.
        for (short i = 0; i < 2; i++) {
            PokemonData data = new PokemonData(11 + i);
            data.speciesId = 25;
            data.speciesData = BoxType.PC;
            data.heldItem = i;
            session.getContainer(BoxType.PC).addMember(new PartyPokemon(data));
        }
        GameScreen root = new GameScreen();
        root.showMainGui();
        MainGui hud = root.hud;
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection connection = new GameConnection(channel, new NioSelectorThread("pcbox", null), session, null);
        connection.state = GameConnection.ConnectionState.IN_GAME;
        session.setConnection(connection);
        GUI gui = TouchScreen.show(root);

        // Storage list (0x56): one entry, id 7 with count 2; it opens the PC window.
        ByteBuffer list = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 0).put((byte) 0x56).putShort((short) 1).putInt(7).putShort((short) 2);
        list.flip();
        InboundMessage message = PacketParser.parsePacket(list, connection);
        assertTrue(message.isValid());
        message.run();
        TouchScreen.frame(gui);
        PcFrame pc = hud.getTrackPanel();

        TouchScreen.tap(pc.boxes[0].slots[1]);
        List<Button> entries = TouchScreen.all(gui.getChild(gui.getNumChildren() - 1), Button.class);
        assertEquals(1, entries.size());
        assertEquals("Box 2", entries.get(0).getText());
        TouchScreen.tap(entries.get(0));

        List<String> swaps = new ArrayList<String>();
        for (Object packet : (Collection<?>) field(connection, "outgoing")) {
            if (packet instanceof IntShortPacketB) {
                swaps.add(field(packet, "value") + "->" + field(packet, "shortValue"));
            }
        }
        // monster 12 to box 2's first slot (60)
        assertEquals("[12->60]", swaps.toString());
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
